package com.norsalor.ui.activitys;

public class IntergalRecord extends BaseAppCompatActivity {
}
