#!/usr/bin/env python3
"""Lays a tree of links to every source under SRC that OUT_OF_BUILD does not list, so that
neither javac nor kotlinc sees a listed file. Usage: srcroot.py SRC OUT_OF_BUILD DEST"""
import os, shutil, sys

src, listing, dest = (os.path.abspath(a) for a in sys.argv[1:4])
base = os.path.dirname(listing)
left_out = set()
if os.path.exists(listing):
    for line in open(listing, encoding="utf-8"):
        line = line.split("#", 1)[0].strip()
        if line:
            left_out.add(os.path.normpath(os.path.join(base, line)))
shutil.rmtree(dest, ignore_errors=True)
kept = 0
for root, _, names in os.walk(src):
    for name in names:
        path = os.path.join(root, name)
        if not name.endswith((".java", ".kt")) or path in left_out:
            continue
        link = os.path.join(dest, os.path.relpath(path, src))
        os.makedirs(os.path.dirname(link), exist_ok=True)
        os.symlink(path, link)
        kept += 1
print(f"srcroot: {kept} sources in the build, {len(left_out)} left out")
