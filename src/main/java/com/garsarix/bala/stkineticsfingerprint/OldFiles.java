package com.garsarix.bala.stkineticsfingerprint;

/**
 * One file of the report folder, as FileHelper.GetAllFiles lists it.
 */
public class OldFiles {
    public String _Filename, _Directory, _ModifiedDate;
}
