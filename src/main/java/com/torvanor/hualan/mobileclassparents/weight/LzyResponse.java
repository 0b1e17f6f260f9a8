/*
 * Generic serializable holder for a reply's numeric code, its message and a typed data payload,
 * with a multi-line toString.
 */
package com.torvanor.hualan.mobileclassparents.weight;

import java.io.Serializable;

/**
 * <p>描述：服务器返回的实体的封装</p>
 */


public class LzyResponse<T> implements Serializable {
    /**
     * A fixed id keeps serialized forms compatible while the fields stay unchanged.
     */
    private static final long serialVersionUID = 5213230387175987834L;

    public int code;
    public String msg;
    public T data;

    @Override
    public String toString() {
        // data prints through its own toString, or as "null" when absent.
        return "LzyResponse{" +
                "\n\tcode=" + code +
                "\n\tmsg='" + msg + '\'' +
                "\n\tdata=" + data +
                "\n}";
    }
}
