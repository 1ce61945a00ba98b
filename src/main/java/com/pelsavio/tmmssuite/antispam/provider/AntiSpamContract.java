package com.pelsavio.tmmssuite.antispam.provider;

import android.net.Uri;

public interface AntiSpamContract {
    /**
     * Base URI of the anti-spam provider, the same value as AntiSpamProvider.URI.
     */
    public static final Uri CONTENT_URI = AntiSpamProvider.URI;

}
