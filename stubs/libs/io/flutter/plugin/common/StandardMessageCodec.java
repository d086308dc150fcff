// Stand-in for the Flutter engine's StandardMessageCodec (plain stand-in): the stand-in messenger passes
// messages as Java objects, so nothing is encoded.
package io.flutter.plugin.common;

public final class StandardMessageCodec {
    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();

    private StandardMessageCodec() {}
}
