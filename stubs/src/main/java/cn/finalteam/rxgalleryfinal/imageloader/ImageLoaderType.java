// Stand-in for RxGalleryFinal (not served by any registry): the image loader the gallery would use.
package cn.finalteam.rxgalleryfinal.imageloader;

public enum ImageLoaderType {
    GLIDE, UNIVERSAL
}
