/*
 * Declares a member-less marker interface that span classes can implement as a tag.
 */
package org.wordpress.aztec.spans

interface ISpecialMarkSpan
