package com.garsarix.bala.stkineticsfingerprint;

/**
 * Callbacks a host implements to show a dialog and email a file.
 */
public interface DialogshowInterface {

        //This is Function which have two parameters
    void showDialog(int type,String empid);
    void SendEmail(String filename);
}
