/*
 * Plain holder for one public, mutable int progress value.
 */
package com.milanix.epwk_lib.model;

public class EventBusUpdateProgressEntity {

  public int progress;
}
