/*
 * Keeps one lazily created loader per ad type for the process, each built on its first request
 * with the platform passed at that time and a fixed type code. Later calls return the cached
 * loader and ignore their platform argument. Type codes are shared across loaders: 0x01 is used by
 * three loaders, 0x02 and 0x03 by two each, and 0x04 and 0x06 by one each.
 */
package com.eldedor.android.mediation.impl.tc;

import com.eldedor.android.mediation.impl.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.IPlatform;

import static to.jp.df.download.StringDecoder.decode;

class MaterialLoaderHolder {

    private static IMaterialLoaderType typeThreeSecondLoader;
    /**
     * Only the first call's platform is used. A later call with a different platform still gets
     * the loader built with the first one.
     */
    static IMaterialLoaderType getTypeThreeSecondLoader(IPlatform platform){
        if (typeThreeSecondLoader == null) {
            // Type code 0x03 is also used by TypeThreeLoader. The two loaders are different
            // classes with the same code.
            typeThreeSecondLoader = new TypeThreeSecondLoader(platform, decode(""), 0x03);
        }
        return typeThreeSecondLoader;
    }

    private static IMaterialLoaderType typeOneLoader;

    static IMaterialLoaderType getTypeOneLoader(IPlatform platform){
        if (typeOneLoader == null) {
            typeOneLoader = new TypeOneLoader( platform,decode(""), 0x01);
        }
        return typeOneLoader;
    }

    private static IMaterialLoaderType typeTwoLoader;

    static IMaterialLoaderType getTypeTwoLoader(IPlatform platform){
        if (typeTwoLoader == null) {
            typeTwoLoader = new TypeTwoLoader( platform,decode(""), 0x02);
        }
        return typeTwoLoader;
    }

    private static IMaterialLoaderType typeThreeLoader;

    static IMaterialLoaderType getTypeThreeLoader(IPlatform platform){
        if (typeThreeLoader == null) {
            typeThreeLoader = new TypeThreeLoader( platform,decode(""), 0x03);
        }
        return typeThreeLoader;
    }

    private static IMaterialLoaderType typeOneSecondLoader;

    /**
     * This loader, TypeOneLoader and TypeOneThirdLoader all carry type code 0x01. Each is cached
     * in its own field, so asking for one never returns another.
     */
    static IMaterialLoaderType getTypeOneSecondLoader(IPlatform platform){
        if (typeOneSecondLoader == null) {
            typeOneSecondLoader = new TypeOneSecondLoader( platform,decode(""), 0x01);
        }
        return typeOneSecondLoader;
    }

    private static IMaterialLoaderType typeOneThirdLoader;

    static IMaterialLoaderType getTypeOneThirdLoader(IPlatform platform){
        if (typeOneThirdLoader == null) {
            typeOneThirdLoader = new TypeOneThirdLoader( platform,decode(""), 0x01);
        }
        return typeOneThirdLoader;
    }

    private static IMaterialLoaderType typeFourLoader;

    static IMaterialLoaderType getTypeFourLoader(IPlatform platform){
        if (typeFourLoader == null) {
            typeFourLoader = new TypeFourLoader( platform,decode(""), 0x04);
        }
        return typeFourLoader;
    }


    private static IMaterialLoaderType typeSixLoader;

    static IMaterialLoaderType getTypeSixLoader(IPlatform platform){
        if (typeSixLoader == null) {
            typeSixLoader = new TypeSixLoader( platform,decode(""), 0x06);
        }
        return typeSixLoader;
    }

    private static IMaterialLoaderType typeTwoSecondLoader;

    /**
     * Shares type code 0x02 with TypeTwoLoader but is cached separately.
     */
    static IMaterialLoaderType getTypeTwoSecondLoader(IPlatform platform){
        if (typeTwoSecondLoader == null) {
            typeTwoSecondLoader = new TypeTwoSecondLoader( platform,decode(""), 0x02);
        }
        return typeTwoSecondLoader;
    }

}
