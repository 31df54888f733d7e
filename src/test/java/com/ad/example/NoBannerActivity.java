package com.ad.example;

/**
 * A host activity that ad_sdk_config.txt lists in excluded_classes.
 */
public class NoBannerActivity extends ExampleHostActivity {
}
