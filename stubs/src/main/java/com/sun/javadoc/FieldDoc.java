/*
 * Stand-in for javadoc's old doclet API (com.sun.javadoc), removed from the JDK in version 13:
 * only the members this project calls. com.ralmevex.stubs.DocletHost fills it from JDK 17's javadoc.
 */
package com.sun.javadoc;

/**
 * The real FieldDoc extends MemberDoc and declares members such as type().
 */
public interface FieldDoc extends ProgramElementDoc
{
}
