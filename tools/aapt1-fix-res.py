#!/usr/bin/env python3
"""Rewrites an AAR's res/ in place so that Debian's aapt (API 29) reads it: aapt2-only syntax is turned
into its aapt form, and resources for API 30+ are dropped."""
import os, re, shutil, sys

res = sys.argv[1]
for d in os.listdir(res):
    if re.search(r"-v3\d", d):
        shutil.rmtree(os.path.join(res, d))

macros = {}
for root, _, files in os.walk(res):
    for f in files:
        if f.endswith(".xml") and os.path.basename(root).startswith("values"):
            for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', open(os.path.join(root, f), encoding="utf-8").read()):
                macros[m.group(1)] = m.group(2).strip()


def fix_styleables(text):
    def dedupe(m):
        seen, out = set(), []
        for line in m.group(0).split("\n"):
            a = re.search(r'<attr name="([^"]+)"', line)
            if a and a.group(1) in seen and line.strip().endswith("/>"):
                continue
            if a:
                seen.add(a.group(1))
            out.append(line)
        return "\n".join(out)
    return re.sub(r"<declare-styleable[^>]*>.*?</declare-styleable>", dedupe, text, flags=re.S)


for root, _, files in os.walk(res):
    values = os.path.basename(root).startswith("values")
    for f in files:
        if not f.endswith(".xml"):
            continue
        p = os.path.join(root, f)
        t = open(p, encoding="utf-8").read()
        o = t
        t = re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: macros.get(m.group(1), m.group(0)), t)
        if values:
            t = re.sub(r'<macro name="[^"]+">[^<]*</macro>\s*', "", t)
            t = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', t)
            t = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', t)
            t = re.sub(r'<attr\b[^>]*name="android:[^"]+"[^>]*>', lambda m: re.sub(r'\s+format="[^"]*"', "", m.group(0)), t)
            t = re.sub(r'<dimen name="([^"]+)">([-0-9.]+%)</dimen>', r'<item type="dimen" format="fraction" name="\1">\2</item>', t)
            t = re.sub(r'<item name="android:lStar">[^<]*</item>\s*', "", t)
            t = t.replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')
            t = fix_styleables(t)
        else:
            t = t.replace('"@id/', '"@+id/')
            t = re.sub(r'\s+android:lStar="[^"]*"', "", t)
        if t != o:
            open(p, "w", encoding="utf-8").write(t)
