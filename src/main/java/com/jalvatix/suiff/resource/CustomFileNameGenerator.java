package com.jalvatix.suiff.resource;

import android.net.Uri;

import com.danikula.videocache.file.FileNameGenerator;

/**
 * Names a cached video after the last segment of its URL path, so the cached file is found again
 * when the query part of the URL changes.
 */
public class CustomFileNameGenerator implements FileNameGenerator {

    @Override
    public String generate(String url) {
        return Uri.parse(url).getLastPathSegment();
    }
}
