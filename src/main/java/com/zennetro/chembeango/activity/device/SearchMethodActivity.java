/*
 * Declares an empty AppCompatActivity that adds nothing to its base class.
 */
package com.zennetro.chembeango.activity.device;

import androidx.appcompat.app.AppCompatActivity;

public class SearchMethodActivity extends AppCompatActivity {
}
