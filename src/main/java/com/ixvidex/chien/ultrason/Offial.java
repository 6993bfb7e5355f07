/*
 * Empty activity that First opens when the user presses back.
 */
package com.ixvidex.chien.ultrason;

import android.support.v7.app.AppCompatActivity;

public class Offial extends AppCompatActivity {
}
