package com.meldatra.smartapp.arm64.multiapp.data.model;

/**
 * A second kind of app item that AppListAdapter shows like a launcher app.
 */
public class AppItem2 extends AppItem {
}
