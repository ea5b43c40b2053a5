/*
 * Serializable request type that declares no fields or methods.
 */
package com.star.client.mine.net;

import java.io.Serializable;

public class CommentReq implements Serializable {
}
