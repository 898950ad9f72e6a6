#!/usr/bin/env python3
"""Prepares the unpacked AARs' res for Debian's aapt (v1) and prints what aapt needs.

usage: android-res.py <unpacked-aars> <out-res> <filtered-src>
Copies each library's res into <out-res>/<name>/res with the small rewrites aapt v1 needs
(BUILD-NOTES.md): bare `<id name>` as `<item type="id">`, no format on `android:` attrs,
forward `@id/` as `@+id/`, `%` dimens as fractions, no -v31+ folders, and an attr that an
earlier library already defines reduced to a bare reference. Then writes two files:
<out-res>/dirs.txt (the -S folders, AndroidX before the support library) and
<out-res>/packages.txt (the --extra-packages: each library with res, and each package of
<filtered-src> whose code uses an R that the sources don't hold).
"""
import os, re, shutil, sys

unpacked, out, src = sys.argv[1:4]
names = sorted(os.listdir(unpacked), key=lambda n: (re.search(r"-28\.0\.0$", n) is not None, n))
defined = set()
dirs, packages = [], set()
ATTR = re.compile(r'<attr\s([^>]*?)(/>|>(.*?)</attr>)', re.S)
PERCENT = re.compile(r'<dimen\s+name="([^"]+)">([-\d.]+%)</dimen>')
fractions = set()
for n in names:
    values = os.path.join(unpacked, n, "res", "values", "values.xml")
    if os.path.exists(values):
        fractions.update(m.group(1) for m in PERCENT.finditer(open(values, encoding="utf-8").read()))

def reduce_attr(m, in_styleable, first=1):
    whole, attrs, body = m.group(0), m.group(first), m.group(first + 2)
    name = re.search(r'name="([^"]+)"', attrs).group(1)
    if name.startswith("android:"):
        return '<attr name="%s"/>' % name
    if name in defined:
        return '<attr name="%s"/>' % name if in_styleable else ""
    if "format=" in attrs or (body or "").strip():
        defined.add(name)
    return whole

def reduce_attrs(text):
    def one(m):
        if m.group(1):
            return ATTR.sub(lambda a: reduce_attr(a, True), m.group(1))
        return reduce_attr(m, False, 2)
    return re.sub(r'(<declare-styleable.*?</declare-styleable>)|' + ATTR.pattern, one, text, flags=re.S)

def dedupe(m):
    seen = set()
    def once(a):
        key = re.search(r'name="([^"]+)"', a.group(1)).group(1)
        if key in seen:
            return ""
        seen.add(key)
        return a.group(0)
    return m.group(1) + ATTR.sub(once, m.group(2)) + m.group(3)

for n in names:
    res = os.path.join(unpacked, n, "res")
    if not os.path.isdir(res) or not os.listdir(res):
        continue
    manifest = open(os.path.join(unpacked, n, "AndroidManifest.xml"), encoding="utf-8").read()
    packages.add(re.search(r'package="([^"]+)"', manifest).group(1))
    dest = os.path.join(out, n, "res")
    for folder in sorted(os.listdir(res)):
        v = re.search(r"-v(\d+)$", folder)
        if v and int(v.group(1)) >= 30:
            continue
        os.makedirs(os.path.join(dest, folder), exist_ok=True)
        for f in os.listdir(os.path.join(res, folder)):
            path = os.path.join(res, folder, f)
            if not f.endswith(".xml"):
                shutil.copy(path, os.path.join(dest, folder, f))
                continue
            text = open(path, encoding="utf-8").read()
            if folder.startswith("values"):
                text = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                text = PERCENT.sub(r'<item type="fraction" name="\1">\2</item>', text)
                text = re.sub(r"@dimen/([\w.]+)", lambda m: ("@fraction/" if m.group(1) in fractions else "@dimen/") + m.group(1), text)
                text = reduce_attrs(text)
                text = re.sub(r'(<declare-styleable[^>]*>)(.*?)(</declare-styleable>)', dedupe, text, flags=re.S)
            else:
                text = text.replace('"@id/', '"@+id/')
            open(os.path.join(dest, folder, f), "w", encoding="utf-8").write(text)
    dirs.append(dest)

own = set()
used = set()
for root, _, files in os.walk(src):
    for f in files:
        if not f.endswith((".java", ".kt")):
            continue
        text = open(os.path.join(root, f), encoding="utf-8", errors="replace").read()
        pkg = re.search(r"^\s*package\s+([\w.]+)", text, re.M)
        pkg = pkg.group(1) if pkg else ""
        if f == "R.java":
            own.add(pkg)
            continue
        imported = re.findall(r"^\s*import\s+([\w.]+)\.R\s*;?\s*$", text, re.M)
        used.update(imported)
        if not imported and re.search(r"(?<![\w.])R\.(?:layout|id|string|drawable|color|dimen|style|styleable|attr|anim|animator|array|mipmap|raw|xml|integer|bool|menu|plurals|font|fraction|interpolator)\b", text):
            used.add(pkg)
packages |= used - own
packages.discard("")
open(os.path.join(out, "dirs.txt"), "w").write("\n".join(dirs) + "\n")
open(os.path.join(out, "packages.txt"), "w").write(":".join(sorted(packages)) + "\n")
