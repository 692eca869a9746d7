// Stand-in for brigadier's Suggestions (our own code, written from the project's callers).
package com.mojang.brigadier.suggestion;

import java.util.List;

/** The texts offered for the argument being typed. */
public class Suggestions {
    private final List<String> list;

    public Suggestions(List<String> list) { this.list = List.copyOf(list); }

    public List<String> getList() { return list; }
}
