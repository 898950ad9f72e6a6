package com.quavivik.ralnotor.evaluate.model;

import java.io.Serializable;

/**
 * The answer to a reply on a rating; its callers only wait for it.
 */
public class CCRatingReplyVo implements Serializable {
}
