/*
 * Holds one fingerprint record for the SQLite helper: an ID, employee ID, creator, creation text,
 * template bytes with their length, and a finger type, all reached through plain getters and
 * setters. The setters store the references they are given, so arrays passed in stay shared with
 * the caller.
 */
package com.garsarix.bala.stkineticsfingerprint;

public class FingerprintClass {

    int _id;
    String _EMPID;
    String _CREATEDBY;
    String _CREATEDDATE;
    byte[] _FPData;
    /**
     * As Fingerprint fills them, _FPSize repeats the first element of _FPSizearray; keep both in
     * step if either one changes.
     */
    int _FPSize;
    int[] _FPSizearray;
    String _FingerType;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String get_EMPID() {
        return _EMPID;
    }

    public void set_EMPID(String _EMPID) {
        this._EMPID = _EMPID;
    }

    public String get_CREATEDBY() {
        return _CREATEDBY;
    }

    public void set_CREATEDBY(String _CREATEDBY) {
        this._CREATEDBY = _CREATEDBY;
    }

    public String get_CREATEDDATE() {
        return _CREATEDDATE;
    }

    public void set_CREATEDDATE(String _CREATEDDATE) {
        this._CREATEDDATE = _CREATEDDATE;
    }

    public byte[] get_FPData() {
        return _FPData;
    }

    public void set_FPData(byte[] _FPData) {
        this._FPData = _FPData;
    }

    public int get_FPSize() {
        return _FPSize;
    }

    public void set_FPSize(int _FPSize) {
        this._FPSize = _FPSize;
    }

    public int[] get_FPSizearray() {
        return _FPSizearray;
    }

    public void set_FPSizearray(int[] _FPSizearray) {
        this._FPSizearray = _FPSizearray;
    }

    public String get_FingerType() {
        return _FingerType;
    }

    public void set_FingerType(String _FingerType) {
        this._FingerType = _FingerType;
    }

    public FingerprintClass() {
    }
}
