/*
 * Stand-in for the Adaptive Cards renderer (io.adaptivecards:adaptivecards-android). The served renderer needs the
 * native object model and the old support library; this plain JVM replacement draws a card as simple Android views
 * and holds only the members the app calls.
 */
package io.adaptivecards.renderer.inputhandler;

/** Gives the current value of one input of a rendered card, under the input's id. */
public interface IInputHandler {
    String getId();

    String getInput();
}
