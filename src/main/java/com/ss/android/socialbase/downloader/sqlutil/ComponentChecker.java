package com.ss.android.socialbase.downloader.sqlutil;

public class ComponentChecker {
}
