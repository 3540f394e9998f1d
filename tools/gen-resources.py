#!/usr/bin/env python3
"""Writes placeholder resources for the names the Java code reads and src/main/res lacks; never overwrites.
Usage (project root, after mvn generate-sources): python3 tools/gen-resources.py target/generated-sources/r/com/xiaofeng/androidframework/R.java [--dry]
Layouts get the views the code looks up, with the types it casts to; check a generated layout where the code
casts layout params or nests views."""
import re, os, sys, zlib, struct, hashlib, collections
rjava, dry = sys.argv[1], '--dry' in sys.argv
root = 'src/main/java'; res = 'src/main/res'
have = collections.defaultdict(set)
cur = None
for line in open(rjava):
    m = re.match(r'\s*public static final class (\w+)', line)
    if m: cur = m.group(1); continue
    m = re.match(r'\s*public static (?:final )?int(?:\[\])? (\w+)', line)
    if m and cur: have[cur].add(m.group(1))
def strip(s):
    s = re.sub(r'/\*.*?\*/', '', s, flags=re.S)
    return re.sub(r'(?<![:"\\])//[^\n]*', '', s)
files = [os.path.join(dp, f) for dp, _, fs in os.walk(root) for f in fs if f.endswith('.java')]
files += [os.path.join(dp, f) for dp, _, fs in os.walk('stubs/java') for f in fs if f.endswith('.java')]
skip = [l.split('#')[0].strip() for l in open('tools/left-out.txt')] if os.path.exists('tools/left-out.txt') else []
refs = collections.defaultdict(set); layouts = {}; rootcast = {}; arrayad = set(); cls_layouts = {}
for f in files:
    if any(s and f.endswith(s) for s in skip): continue
    s = strip(open(f, errors='ignore').read())
    imports = dict((m.group(2), m.group(1) + m.group(2)) for m in re.finditer(r'import\s+([\w.]+\.)(\w+)\s*;', s))
    decl = {}
    for m in re.finditer(r'\b([A-Z]\w*)(?:<[^<>;]*>)?\s+(\w+(?:\s*,\s*\w+)*)\s*[;=)]', s):
        for n in re.split(r'\s*,\s*', m.group(2)): decl.setdefault(n, m.group(1))
    for m in re.finditer(r'(?<![\w.])((?:[\w.]+\.)?R)\.(\w+)\.(\w+)', s):
        if m.group(1) == 'android.R': continue
        refs[m.group(2)].add(m.group(3))
    stmts = re.split(r'[;{}]', s); content = None; var2lay = {}; seen = []
    for st in stmts:
        for m in re.finditer(r'(?<![\w.])(?:(?!android\.)[\w.]+\.)?R\.layout\.(\w+)', st):
            L = m.group(1)
            if L not in seen: seen.append(L)
            if 'setContentView' in st: content = L
            if re.search(r'new\s+ArrayAdapter', st): arrayad.add(L)
            a = re.search(r'(\w+)\s*=\s*(?:\(\s*([\w.]+)\s*\)\s*)?[^=]*$', st[:m.start()])
            if a:
                var2lay[a.group(1)] = L
                if a.group(2) and a.group(2) != 'View': rootcast[L] = imports.get(a.group(2), a.group(2))
    for v, L in var2lay.items():
        if re.search(r'setContentView\(\s*' + v + r'\s*\)', s): content = L
    base = os.path.basename(f)[:-5]
    if seen: cls_layouts[base] = content or seen[0]
    def add(L, idn, typ):
        layouts.setdefault(L, {})
        old = layouts[L].get(idn)
        if old is None or old == 'View': layouts[L][idn] = typ
    if '$$ViewBinder' in base:
        target = base.split('$$')[0]
        for m in re.finditer(r'R\.id\.(\w+)\s*,\s*"[^"]*"(?:\s*,\s*([\w.]+)\.class)?', s):
            cls_layouts.setdefault('#binder', []).append((target, m.group(1), m.group(2) and imports.get(m.group(2), m.group(2)) or 'View'))
        continue
    if not seen: continue
    for L in seen: layouts.setdefault(L, {})
    for m in re.finditer(r'(?:\(\s*([\w.]+)\s*\)\s*)?(?:\(\s*)?((?:[\w]+(?:\(\))?\s*\.\s*)*)findViewById\(\s*(?:[\w.]+\.)?R\.id\.(\w+)\s*\)', s):
        typ, recv, idn = m.group(1), re.sub(r'\s', '', m.group(2)).rstrip('.'), m.group(3)
        if not typ:
            pre = s[max(0, m.start() - 150):m.start()]
            mm = re.search(r'([A-Z]\w*)(?:<[^>]*>)?\s+\w+\s*=\s*$', pre)
            if mm: typ = mm.group(1)
            else:
                mm = re.search(r'(\w+)\s*=\s*$', pre)
                if mm and mm.group(1) in decl: typ = decl[mm.group(1)]
        last = recv.split('.')[-1] if recv else ''
        if last in var2lay: L = var2lay[last]
        elif last in ('', 'this', 'getActivity()', 'activity', 'getView()') or last.endswith('.this'): L = content or seen[0]
        else:
            others = [x for x in seen if x != content]; L = others[0] if others else seen[0]
        full = 'View'
        if typ and typ != 'View': full = typ if '.' in typ else imports.get(typ, typ)
        add(L, idn, full)
for target, idn, typ in cls_layouts.get('#binder', []):
    L = cls_layouts.get(target)
    if L: add(L, idn, typ)
def colour(name, light=False):
    h = hashlib.md5(name.encode()).digest()
    r, g, b = (x % 160 + (80 if light else 30) for x in h[:3])
    return '%02X%02X%02X' % (r, g, b)
def png(path, col, size=48):
    r, g, b = int(col[0:2], 16), int(col[2:4], 16), int(col[4:6], 16)
    rows = b''.join(b'\x00' + bytes([r, g, b, 255]) * size for _ in range(size))
    ch = lambda t, d: struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    open(path, 'wb').write(b'\x89PNG\r\n\x1a\n' + ch(b'IHDR', struct.pack('>IIBBBBB', size, size, 8, 6, 0, 0, 0)) + ch(b'IDAT', zlib.compress(rows, 9)) + ch(b'IEND', b''))
big = {'ListView', 'GridView', 'ExpandableListView', 'ViewPager', 'WebView', 'RecyclerView', 'XListView', 'MyGridView', 'SmartRefreshLayout', 'SwipeRefreshLayout'}
def tag(t):
    for p in ('android.widget.', 'android.webkit.', 'android.view.'):
        if t.startswith(p): return t[len(p):]
    return t
made = collections.Counter()
ns = 'xmlns:android="http://schemas.android.com/apk/res/android"'
in_layout = set()
for L in sorted(refs.get('layout', set()) - have['layout']):
    ids = layouts.get(L, {}); in_layout |= set(ids)
    path = os.path.join(res, 'layout', L + '.xml')
    if os.path.exists(path): continue
    if L in arrayad:
        x = '<?xml version="1.0" encoding="utf-8"?>\n<TextView %s\n    android:layout_width="match_parent"\n    android:layout_height="wrap_content"\n    android:padding="12dp" />\n' % ns
    else:
        rt = tag(rootcast.get(L, 'android.widget.LinearLayout'))
        lines = ['<?xml version="1.0" encoding="utf-8"?>', '<%s %s' % (rt, ns), '    android:layout_width="match_parent"', '    android:layout_height="match_parent"']
        if rt == 'LinearLayout': lines.append('    android:orientation="vertical"')
        lines[-1] += '>'
        for i, t in sorted(ids.items()):
            if t == 'View': t = 'android.widget.TextView' if i.startswith(('tv_', 'text')) else 'android.widget.ImageView' if i.startswith(('iv_', 'img', 'image')) else 'android.view.View'
            tg = tag(t); simple = tg.split('.')[-1]
            w, h, extra = 'match_parent', 'wrap_content', []
            if simple in big: h = '0dp'; extra.append('android:layout_weight="1"')
            elif simple.endswith('ImageView') or simple in ('ImageView', 'CircleImageView'): w = h = '40dp'
            elif simple == 'View': h = '1dp'; extra.append('android:background="#DDDDDD"')
            elif simple in ('TextView', 'Button', 'EditText', 'CheckBox', 'RadioButton'): extra.append('android:padding="8dp"')
            lines.append('    <%s\n        %s />' % (tg, '\n        '.join(['android:id="@+id/%s"' % i, 'android:layout_width="%s"' % w, 'android:layout_height="%s"' % h] + extra)))
        lines.append('</%s>' % rt); x = '\n'.join(lines) + '\n'
    made['layout'] += 1
    if not dry: open(path, 'w').write(x)
def values(fname, entries):
    if not entries: return
    path = os.path.join(res, 'values', fname)
    old = open(path).read().replace('</resources>', '') if os.path.exists(path) else '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n'
    if not dry: open(path, 'w').write(old + ''.join(entries) + '</resources>\n')
values('gen_ids.xml', ['    <item type="id" name="%s" />\n' % n for n in sorted(refs['id'] - have['id'] - in_layout)]); made['id'] = len(refs['id'] - have['id'] - in_layout)
values('gen_colors.xml', ['    <color name="%s">#%s</color>\n' % (n, colour(n)) for n in sorted(refs['color'] - have['color'])]); made['color'] = len(refs['color'] - have['color'])
values('gen_dimens.xml', ['    <dimen name="%s">16dp</dimen>\n' % n for n in sorted(refs['dimen'] - have['dimen'])]); made['dimen'] = len(refs['dimen'] - have['dimen'])
for t in ('drawable', 'mipmap'):
    for n in sorted(refs[t] - have[t]):
        os.makedirs(os.path.join(res, t), exist_ok=True); made[t] += 1
        if not dry: png(os.path.join(res, t, n + '.png'), colour(n, True))
for t in ('string', 'style', 'array', 'anim', 'raw', 'xml', 'attr', 'styleable'):
    miss = sorted(refs[t] - have[t])
    if miss: print('still missing %s: %s' % (t, ' '.join(miss)))
print(dict(made))
