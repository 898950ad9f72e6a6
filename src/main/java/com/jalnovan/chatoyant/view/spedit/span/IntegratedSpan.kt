package com.jalnovan.chatoyant.view.spedit.span

/** A span whose text is one piece: the cursor steps over it and a delete removes it whole. */
interface IntegratedSpan
