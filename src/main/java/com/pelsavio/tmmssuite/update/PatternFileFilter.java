/*
 * Accepts a file when the regular expression matches anywhere in its name; find() needs no full
 * match, and the parent path is ignored.
 */
package com.pelsavio.tmmssuite.update;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

final class PatternFileFilter
  implements FileFilter
{
  final Pattern pattern;

  PatternFileFilter(Pattern pattern)
  {
    this.pattern = pattern;
  }

  @Override
  public boolean accept(File file)
  {
    return this.pattern.matcher(file.getName()).find();
  }
}
