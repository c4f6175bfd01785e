/*
 * Single operation every sharer implements: send one piece of content.
 */
package com.dramevel.snslib.share;

public interface Sharer {
         public void share(ShareContent content);

}
