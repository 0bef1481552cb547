#!/usr/bin/env python3
# Writes src/main/res/values/public.xml and ids.xml so that aapt gives every resource that res/
# defines the id the committed R.java has for it. Run after adding or removing a resource.
import os, re, sys
root = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..')
res = os.path.join(root, 'src/main/res')
r_java = open(os.path.join(root, 'src/main/java/com/qualanex/base/R.java'), encoding='utf-8').read()
ids, kind = {}, None
for line in r_java.splitlines():
    m = re.match(r'\s*public static final class (\w+)', line)
    if m:
        kind = m.group(1)
    m = re.match(r'\s*public static final int (\w+) = (\d+);', line)
    if m and kind != 'styleable':
        ids[(kind, m.group(1))] = int(m.group(2))
defined, view_ids = set(), set()
for d in sorted(os.listdir(res)):
    folder = d.split('-')[0]
    for f in sorted(os.listdir(os.path.join(res, d))):
        path = os.path.join(res, d, f)
        text = open(path, encoding='utf-8', errors='ignore').read() if f.endswith('.xml') else ''
        if folder == 'values':
            if f in ('public.xml', 'ids.xml'):
                continue
            for t, n in re.findall(r'<(string|color|dimen|style|attr|drawable)\s+name="([\w.]+)"', text):
                defined.add((t, n))
        else:
            defined.add((folder, f.split('.')[0]))
        view_ids.update(re.findall(r'@\+id/(\w+)', text))
defined.update(('id', n) for n in view_ids)
key = lambda k: (k[0], k[1].replace('.', '_'))
missing = sorted(k for k in defined if key(k) not in ids)
if missing:
    sys.exit('not in R.java: ' + ', '.join('%s/%s' % k for k in missing))
with open(os.path.join(res, 'values/public.xml'), 'w', encoding='utf-8') as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for t, n in sorted(defined, key=lambda k: ids[key(k)]):
        out.write('    <public type="%s" name="%s" id="0x%08x"/>\n' % (t, n, ids[key((t, n))]))
    out.write('</resources>\n')
with open(os.path.join(res, 'values/ids.xml'), 'w', encoding='utf-8') as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for n in sorted(view_ids):
        out.write('    <item type="id" name="%s"/>\n' % n)
    out.write('</resources>\n')
