// Stand-in for the JPEG codec that older JDKs shipped (gone since Java 7): encoding settings.
package com.sun.image.codec.jpeg;

public class JPEGEncodeParam {
    float quality = 0.75f;

    public void setQuality(float quality, boolean forceBaseline) {
        this.quality = quality;
    }
}
