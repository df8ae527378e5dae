package com.github.calberex.hupdater.api;

/** An update offered for a mod; each part is "" when the update JSON lacks it. */
public record UpdateStatus(String version, String note, String url) {
}
