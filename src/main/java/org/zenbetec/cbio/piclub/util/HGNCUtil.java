package org.zenbetec.cbio.piclub.util;

/**
 * Shared access point for HGNC gene symbol helpers; one instance serves the
 * whole program.
 */
public class HGNCUtil {
    private static final HGNCUtil instance = new HGNCUtil();

    private HGNCUtil() {
    }

    public static HGNCUtil getInstance() {
        return instance;
    }
}
