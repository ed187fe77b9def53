/*
 * Callback for handing one int value to an activity through sendDataToActivity.
 */
package com.torsarex.smartsilent.widget;

public interface EventListener {

    public void sendDataToActivity(int data);

}
