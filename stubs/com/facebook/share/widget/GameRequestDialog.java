package com.facebook.share.widget;

/**
 * Stand-in for the Facebook SDK's game-request dialog (see README); the app only declares a field
 * of this type.
 */
public class GameRequestDialog {
}
