/*
 * Reports the free space in megabytes for a filesystem path, returning 100 instead whenever the
 * figure is zero or negative or the query throws an exception or error.
 */
package com.obrobex.baseadlib.util;

import android.os.StatFs;

public class StorageUtil {

    public float getFreeSpaceMb(String path) {
        try {
            StatFs statFs = new StatFs(path);
            long blockSize = statFs.getBlockSize();
            long blocks = statFs.getFreeBlocks();
            // Block size times free blocks is a long byte count; dividing by 1024L and then by
            // 1024.0F gives fractional megabytes, e.g. 4096 * 2560 = 10485760 bytes, then 10240
            // KB, then 10.0 MB.
            float size = blockSize * blocks / 1024L / 1024.0F;
            if (size <= 0) {
                size = 100;
            }
            return size;
        } catch (Exception e) {
            e.printStackTrace();
            return 100;
        } catch (Error error) {
            error.printStackTrace();
            return 100;
        }
    }
}
