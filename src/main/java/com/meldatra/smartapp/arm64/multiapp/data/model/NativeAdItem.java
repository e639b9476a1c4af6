package com.meldatra.smartapp.arm64.multiapp.data.model;

/**
 * A list item that holds the place of a native ad.
 */
public class NativeAdItem extends AppItem {
}
