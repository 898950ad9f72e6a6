/*
 * Maps an element's align attribute onto the text alignment of the Style, then hands the node,
 * range and span stack to the superclass handler with that style.
 */
package com.quavivik.htmlparse.handlers.attributes;

import android.text.SpannableStringBuilder;

import com.quavivik.htmlparse.SpanStack;
import com.quavivik.htmlparse.handlers.StyledTextHandler;
import com.quavivik.htmlparse.style.Style;

import org.htmlcleaner.TagNode;

/**
 * Handles the align attribute<br/>
 * Recognized values:
 * <ul>
 * <li>left
 * <li>center
 * <li>right
 * </ul>
 */
public class AlignmentAttributeHandler extends WrappingStyleHandler
{
	public AlignmentAttributeHandler( StyledTextHandler tagHandler )
	{
		super( tagHandler );
	}

	@Override
	public void handleTagNode( TagNode node, SpannableStringBuilder builder, int start, int end, Style style,SpanStack spans )
	{
		// Matching is case-insensitive. A missing attribute gives null, which matches none of the
		// three values, so like any other value it passes the incoming style on unchanged.
		final String value = node.getAttributeByName( "align" );
		if ( "right".equalsIgnoreCase( value ) ){
			// The Style returned by setTextAlignment replaces the local one, so it is what reaches
			// the superclass call below.
			style = style.setTextAlignment( Style.TextAlignment.RIGHT );
		}
		else if ( "center".equalsIgnoreCase( value ) ){
			style = style.setTextAlignment( Style.TextAlignment.CENTER );
		}
		else if ( "left".equalsIgnoreCase( value ) ){
			style = style.setTextAlignment( Style.TextAlignment.LEFT );
		}

		super.handleTagNode( node, builder, start, end, style,spans );
	}
}
