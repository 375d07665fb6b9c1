package io.github.norvitra.android;

@SuppressWarnings("all")
public final class R {

}
