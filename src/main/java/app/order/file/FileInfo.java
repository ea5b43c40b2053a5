/*
 * Holds a File together with an integer status, read and written through plain accessors with no
 * checks; the defaults are zero and null.
 */
package app.order.file;

import java.io.File;

public class FileInfo {
    private int status;
    private File file;

    public FileInfo() {
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return this.status;
    }

    public File getFile() {
        return this.file;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
