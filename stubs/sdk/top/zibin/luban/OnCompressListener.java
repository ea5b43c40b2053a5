/*
 * Stand-in for Luban's top.zibin.luban.OnCompressListener (top.zibin:Luban 1.1.x, not served by
 * any registry): the callbacks of one compression, on the main thread.
 */
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {

    /** Compression starts. */
    void onStart();

    /** The compressed file. */
    void onSuccess(File file);

    /** The image could not be read or written. */
    void onError(Throwable e);
}
