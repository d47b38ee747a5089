package com.ralmevex.common.utils;

import java.util.ArrayList;
import java.util.Enumeration;

/**
 * Implements methods to tokenize a string
 * 
 */

public class WordTokenizer implements Enumeration
{
  private String string;
  private String delimiter;

  /**
   * construct a Wordtokenizer
   * 
   * @param string
   *          the read string
   * @param delimiter
   *          the delimiter
   */
  public WordTokenizer(String string, String delimiter)
  {
    this.string = string;
    this.delimiter = delimiter;
  }

  /**
   * The tokenizer has elements until nextElement sets string to null. A non-null empty string
   * still yields one empty token.
   */
  public final boolean hasMoreElements()
  {
    if (string != null)
    {
      return true;
    }

    return false;
  }

  private int getNextToken(int index)
  {
    // Only the first character of the delimiter is searched for. The rest of the delimiter is
    // checked by startsWith, and a partial match moves the search one character further.
    while (true)
    {
      int candidate = string.indexOf(delimiter.charAt(0), index);

      if (candidate == -1)
      {
        return string.length();
      }
      if (string.substring(candidate, string.length()).startsWith(delimiter))
      {
        return candidate;
      }
      index = candidate + 1;
    }
  }

  public final Object nextElement()
  {
    // Starting at -1 is accepted by indexOf, which treats it as 0. This lets a delimiter at
    // position 0 give an empty first token.
    int index = getNextToken(-1);
    String toReturn = string.substring(0, index);

    if (string.substring(index, string.length()).startsWith(delimiter))
    {
      // After the last delimiter the remainder can be empty. In that case one more empty token
      // follows, so "a,b," splits into three tokens.
      string = string.substring(index + delimiter.length(), string.length());
    }
    else
    {
      // With no delimiter left, the rest of the string is the last token and enumeration ends.
      string = null;
    }
    return toReturn;
  }

  /**
   * Empty tokens are kept. A null line gives an empty list, and an empty delimiter makes charAt
   * throw.
   */
  public static ArrayList split(String line, String delimiter)
  {
    WordTokenizer tokenizer = new WordTokenizer(line, delimiter);
    ArrayList list = new ArrayList();

    while (tokenizer.hasMoreElements())
    {
      list.add(tokenizer.nextElement());
    }

    return list;
  }
  
  /**
   * This returns the number of pieces, not the number of matches. "a,b" with "," gives 2, which is
   * one more than the count of delimiters.
   */
  public static int countOccurence(String line, String occurence)
  {
    WordTokenizer tokenizer = new WordTokenizer(line, occurence);
    int count = 0;

    while (tokenizer.hasMoreElements())
    {
      count++;
      tokenizer.nextElement();
    }

    return count;
  }
  

}
