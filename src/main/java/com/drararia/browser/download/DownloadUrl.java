package com.drararia.browser.download;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A download's URL taken apart: scheme, host, port, and the rest (path, query and fragment), which
 * is the part that may need escaping.
 */
public class DownloadUrl {
    /**
     * The host stops at '/', '?', '#', ':' or '@', so text with user info does not match. The port
     * is 1 to 5 digits with no range check, so 99999 is accepted.
     */
    private static final Pattern URL_PATTERN = Pattern.compile(
            "^(?:([a-zA-Z][a-zA-Z0-9+.-]*)://)?([^/?#:@]+)(?::(\\d{1,5}))?([/?#].*)?$");

    private final String scheme;
    private final String host;
    private final int port;
    private String url;

    /** @throws IllegalArgumentException when the text has no host */
    public DownloadUrl(String address) {
        Matcher m = URL_PATTERN.matcher(address == null ? "" : address.trim());
        if (!m.matches()) {
            throw new IllegalArgumentException("not a url: " + address);
        }
        // With no scheme the URL is http, and a missing path becomes "/". E.g.
        // "Example.com:8080/a?b" gives http, Example.com, 8080 and "/a?b". The host's case is
        // kept.
        scheme = m.group(1) == null ? "http" : m.group(1).toLowerCase(Locale.ROOT);
        host = m.group(2);
        // -1 means no port, and toString then leaves it out.
        port = m.group(3) == null ? -1 : Integer.parseInt(m.group(3));
        url = m.group(4) == null ? "/" : m.group(4);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** The host, shown as the download's description. */
    public String getDescription() {
        return host;
    }

    @Override
    public String toString() {
        return scheme + "://" + host + (port == -1 ? "" : ":" + port) + url;
    }
}
