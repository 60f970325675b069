#!/usr/bin/env python3
"""closure.py ROOT LEFTOUT NEWBAD: adds the NEWBAD files, and every source file that (transitively) uses a
top-level type of a left-out file (same package, or imported by name), to LEFTOUT. Used by left-out.sh."""
import os, re, sys
root, leftout_path, bad_path = sys.argv[1:4]
bases = ['src/main/java', 'stubs/android', 'src/test/java']
files = {}
for b in bases:
    for d, _, fs in os.walk(os.path.join(root, b)):
        for f in fs:
            if f.endswith(('.kt', '.java')):
                p = os.path.join(d, f)
                t = open(p, encoding='utf-8', errors='replace').read()
                t = re.sub(r'/\*.*?\*/', ' ', t, flags=re.S)
                t = re.sub(r'//[^\n]*', ' ', t)
                t = re.sub(r'"(?:[^"\\\n]|\\.)*"', '""', t)
                files[os.path.relpath(p, root)] = t
pkg = {}; decl = {}; imports = {}
for p, s in files.items():
    m = re.search(r'^\s*package\s+([\w.]+)', s, re.M)
    pkg[p] = m.group(1) if m else ''
    names = set(re.findall(r'^(?:public |internal |private |abstract |open |final |sealed |data |enum |annotation |inline |value |fun )*(?:class|interface|object|enum class|typealias)\s+(\w+)', s, re.M))
    decl[p] = names
    imports[p] = set(re.findall(r'^\s*import\s+([\w.]+)', s, re.M))
left = set(l.strip() for l in open(leftout_path) if l.strip() and not l.startswith('#'))
new = set(l.strip() for l in open(bad_path) if l.strip())
todo = list(new - left); left |= new
while todo:
    a = todo.pop()
    if a not in files: continue
    names = decl[a]; pa = pkg[a]
    if not names: continue
    pat = re.compile(r'\b(' + '|'.join(map(re.escape, names)) + r')\b')
    for b, s in files.items():
        if b in left: continue
        hits = set(h for h in pat.findall(s)
                   if not re.search(r'\b(?:val|var|fun|class|object|interface)\s+' + h + r'\b', s))
        if not hits: continue
        if pkg[b] == pa or any(pa + '.' + h in imports[b] for h in hits):
            left.add(b); todo.append(b)
with open(leftout_path, 'w') as f:
    f.write('\n'.join(sorted(left)) + '\n')
print(len(left))
