/*
 * Stand-in for OpenCV's Java API (org.opencv.core.Mat). The real Mat is a handle to native
 * memory; this one is a plain array of 8-bit values (rows x cols x channels, row-major, values
 * 0..255 kept as int) with the members the app calls. See CvType for why the OpenCV stand-in
 * exists.
 */
package org.opencv.core;

public class Mat {
    private int rows;
    private int cols;
    private int type;
    /** rows * cols * channels values, each 0..255. */
    int[] data = new int[0];

    public Mat() {
        this(0, 0, CvType.CV_8UC1);
    }

    public Mat(int rows, int cols, int type) {
        create(rows, cols, type);
    }

    public Mat(Size size, int type, Scalar s) {
        create((int) size.height, (int) size.width, type);
        setTo(s);
    }

    /** (Re)allocates to the given shape; the values are zero. */
    public void create(int rows, int cols, int type) {
        this.rows = Math.max(0, rows);
        this.cols = Math.max(0, cols);
        this.type = type;
        this.data = new int[this.rows * this.cols * CvType.channels(type)];
    }

    public Mat setTo(Scalar s) {
        int ch = channels();
        for (int i = 0; i < rows * cols; i++) {
            for (int c = 0; c < ch; c++) {
                data[i * ch + c] = saturate(c < s.val.length ? s.val[c] : 0);
            }
        }
        return this;
    }

    public int rows() {
        return rows;
    }

    public int cols() {
        return cols;
    }

    public int width() {
        return cols();
    }

    public int height() {
        return rows();
    }

    public int channels() {
        return CvType.channels(type);
    }

    public Size size() {
        return new Size(cols(), rows());
    }

    public int put(int row, int col, double... values) {
        int ch = channels();
        for (int c = 0; c < ch && c < values.length; c++) {
            data[(row * cols + col) * ch + c] = saturate(values[c]);
        }
        return values.length;
    }

    /** dst = saturate(this * alpha + beta); rtype -1 keeps the type. dst may be this. */
    public void convertTo(Mat m, int rtype, double alpha, double beta) {
        int[] src = data;
        int r = rows;
        int c = cols;
        int t = type;
        int[] out = new int[src.length];
        for (int i = 0; i < src.length; i++) {
            out[i] = saturate(src[i] * alpha + beta);
        }
        m.rows = r;
        m.cols = c;
        m.type = rtype < 0 ? t : CvType.makeType(CvType.depth(rtype), CvType.channels(t));
        m.data = out;
    }

    public Mat clone() {
        Mat m = new Mat();
        m.rows = rows;
        m.cols = cols;
        m.type = type;
        m.data = data.clone();
        return m;
    }

    /** Copies shape and values from src (used by the image functions for their output). */
    public void assign(int rows, int cols, int type, int[] values) {
        this.rows = rows;
        this.cols = cols;
        this.type = type;
        this.data = values;
    }

    /** The raw values (rows * cols * channels), shared, for the image functions. */
    public int[] values() {
        return data;
    }

    static int saturate(double v) {
        long r = Math.round(v);
        return r < 0 ? 0 : (r > 255 ? 255 : (int) r);
    }

    @Override
    public String toString() {
        return "Mat [ " + rows + "*" + cols + "*CV_8UC" + channels() + " ]";
    }
}
