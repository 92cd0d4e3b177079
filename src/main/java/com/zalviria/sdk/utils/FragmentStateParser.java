/*
 * Detects fragments added or removed between calls by parsing the text of FragmentManager.dump.
 * Each diffFragments call collects names from lines shaped like "#3: Name{...}" and compares them
 * with the set kept from the previous call, then replaces that set. clear forgets the set, so the
 * next diff reports every current fragment as added.
 */
package com.zalviria.sdk.utils;

import android.app.FragmentManager;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FragmentStateParser {
  /**
   * Fragment names found in the previous dump, taken from dump lines like:
   *
   *   #3: SomeFragment{15889990} (15889990)isMenuVisible=true isAdded=true
   */
  private Set<String> keys = new HashSet<>();

  private String extractFragmentTag(String line) {
    String fragmentTag = null;

    // Group 2 captures the text after "#n: " up to the first brace, so "#3:
    // SomeFragment{15889990}" yields "SomeFragment". Because names go into a set, two fragments of
    // the same class count once.
    String regex = "#(\\d+): ([^{]*)";

    Pattern pattern = Pattern.compile(regex);
    Matcher matcher = pattern.matcher(line);
    if (matcher.find()) {
      if (matcher.groupCount() >= 2) {
        fragmentTag = matcher.group(2);
      }
    }

    return fragmentTag;
  }

  private Set<String> collectFragments(String[] fragmentDump, FragmentChanges changes) {
    Set<String> currentKeys = new HashSet<>();
    for (String line : fragmentDump) {
      String key = this.extractFragmentTag(line);
      if (key != null) {
        currentKeys.add(key);
      }
    }

    // Added is the current set minus the previous one, and removed is the previous set minus the
    // current one. For example, previous {A, B} and current {B, C} give added {C} and removed {A}.
    changes.added.addAll(currentKeys);
    changes.added.removeAll(this.keys);

    changes.removed.addAll(this.keys);
    changes.removed.removeAll(currentKeys);

    return currentKeys;
  }

  public FragmentChanges diffFragments(FragmentManager fragManager) {
    FragmentChanges fragmentChanges = new FragmentChanges();
    // A null manager returns empty changes and leaves the previous set untouched.
    if (fragManager != null) {
      StringWriter sw = new StringWriter();
      fragManager.dump("", null, new PrintWriter(sw), null);
      String[] dump = sw.getBuffer().toString().split("\n");
      this.keys = this.collectFragments(dump, fragmentChanges);
    }
    return fragmentChanges;
  }

  public void clear() {
    this.keys.clear();
  }

  public class FragmentChanges {
    public Set<String> added = new HashSet<>();
    public Set<String> removed = new HashSet<>();

    FragmentChanges() {}
  }
}
