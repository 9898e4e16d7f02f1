package com.brirelin.common.rest;

public interface RestCallback {
    public void preExecute();

    public String inExecute();

    /** response is null on error */
    public void postExecute(String response);

    public void cancelExecute();
}
