#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml and ids.xml: every resource the app ships is pinned to
its id in the committed R.java, and every pinned id is declared. Run it from the project's root
after adding or removing a resource."""
import glob, os, re

RES = "src/main/res"
r_ids = {}
kind = None
for line in open("src/main/java/net/lorrobex/zhly/R.java", encoding="utf-8"):
    m = re.match(r"\s*public static final class (\w+)", line)
    if m:
        kind = m.group(1)
        continue
    m = re.match(r"\s*public static final int (\w+) = (\d+);", line)
    if m and kind != "styleable":
        r_ids[(kind, m.group(1))] = int(m.group(2))

shipped = set()
ids = set()
for path in glob.glob(RES + "/*/*"):
    folder = os.path.basename(os.path.dirname(path)).split("-")[0]
    name = os.path.basename(path).split(".")[0]
    text = open(path, encoding="utf-8", errors="ignore").read() if path.endswith(".xml") else ""
    ids.update(re.findall(r"@\+?id/(\w+)", text))
    if folder != "values":
        shipped.add((folder, name))
    elif name not in ("public", "ids"):
        for tag, res in re.findall(r"<(string-array|integer-array|array|\w+)\s+name=\"([\w.]+)\"", text):
            tag = {"string-array": "array", "integer-array": "array", "declare-styleable": None,
                   "item": None}.get(tag, tag)
            if tag:
                shipped.add((tag, res.replace(".", "_")))
for path in glob.glob("src/main/java/**/*.java", recursive=True) + glob.glob("stubs/**/*.java", recursive=True):
    if not path.endswith("/R.java"):
        ids.update(re.findall(r"\bR\.id\.(\w+)", open(path, encoding="utf-8").read()))
shipped.update(("id", i) for i in ids)

pinned = sorted(k for k in shipped if k in r_ids)
with open(RES + "/values/public.xml", "w", encoding="utf-8") as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- Pins each resource the app ships to its id'
            ' in the committed R.java (made by tools/pin-resources.py). -->\n<resources>\n')
    for kind, name in pinned:
        f.write('    <public type="%s" name="%s" id="0x%08x"/>\n' % (kind, name, r_ids[(kind, name)]))
    f.write("</resources>\n")
with open(RES + "/values/ids.xml", "w", encoding="utf-8") as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- aapt checks public.xml before layouts make'
            ' their @+id ids: each pinned id is declared here. -->\n<resources>\n')
    for kind, name in pinned:
        if kind == "id":
            f.write('    <item type="id" name="%s"/>\n' % name)
    f.write("</resources>\n")
