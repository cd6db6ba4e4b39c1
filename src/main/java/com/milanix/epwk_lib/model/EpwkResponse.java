/*
 * Generic, Serializable response holder with an int status, a message string and a typed data
 * payload.
 */
package com.milanix.epwk_lib.model;

import java.io.Serializable;

public class EpwkResponse<T> implements Serializable {
    public int status;
    public String msg;
    public T data;
}
