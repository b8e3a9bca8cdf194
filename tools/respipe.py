#!/usr/bin/env python3
"""respipe: the Android resource step of the Maven build, with Debian's aapt (v1).

1. Unpacks every AAR: classes.jar and libs/*.jar into target/classes (test-only AARs into
   target/test-classes; the first copy of a file wins), res/, assets/, R.txt and the manifest into
   target/respipe/aar/NAME. Class constant pools are scanned for reads of <pkg>/R$type fields.
2. Copies the app's res (first, it wins) and the libraries' res (dependents before dependencies,
   from the POMs next to the AARs) into target/respipe/res, rewriting what aapt v1 can't read:
   R1 folders for API > 29 dropped; R2 <macro> inlined; R3 <aapt:attr> moved to files of their own;
   R4 android:lStar dropped (put back into R.styleable afterwards); R5 format/children stripped from
   android: attrs in styleables, duplicates dropped; R6 every @id/x declared; R7 <id> -> <item type="id">;
   R8 fraction <dimen> -> <item type="dimen" format="fraction">.
3. Runs aapt package (app.ap_, R.txt; public.xml pins are checked), merges the assets.
4. Writes R.java into target/generated-sources/r: the app's R with every symbol, and an R for each
   library package (AAR R.txt symbols + whatever its bytecode reads), all with the merged ids.
5. Writes com/android/tools/test_config.properties for Robolectric.
A stamp skips all of it when no input changed.
usage: respipe.py --aars F --test-aars F --package PKG --base DIR
"""
import argparse, hashlib, io, os, re, shutil, subprocess, sys, time, zipfile
import xml.etree.ElementTree as ET

FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
MAX_API = 29                        # framework-res.apk's API level (R1)
LATE_ATTRS = {'lStar': 0x01010647}  # android attrs newer than MAX_API, with their real ids (R4)
NS = {'android': 'http://schemas.android.com/apk/res/android', 'app': 'http://schemas.android.com/apk/res-auto',
      'aapt': 'http://schemas.android.com/aapt', 'tools': 'http://schemas.android.com/tools'}
for _p, _u in NS.items():
    ET.register_namespace(_p, _u)
LATE = '|'.join(LATE_ATTRS)
CHUNK = 2000                        # array elements per R$styleable holder class (no "code too large")


def fail(msg, rc=1):
    print('respipe: ' + msg, file=sys.stderr)
    sys.exit(rc)


def read_list(path):
    return [p for p in open(path).read().strip().split(os.pathsep) if p] if os.path.exists(path) else []


def files(top):
    for d, ds, fs in os.walk(top):
        ds.sort()
        for f in sorted(fs):
            yield os.path.join(d, f)


def link(src, dst):
    os.makedirs(os.path.dirname(dst), exist_ok=True)
    try:
        os.link(src, dst)
    except OSError:
        shutil.copy2(src, dst)


def put(path, data):
    """Writes only when the content differs, so that unchanged outputs keep their times (no needless recompiles)."""
    if os.path.exists(path) and open(path, 'rb').read() == data:
        return
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'wb') as f:
        f.write(data)


def stamp_of(args, base, aars):
    h = hashlib.sha256(open(__file__, 'rb').read() + repr(vars(args)).encode())
    paths = [FRAMEWORK, os.path.join(base, 'src/main/AndroidManifest.xml')]
    for a in aars:
        paths += [a, a[:-4] + '.pom']
    for d in ('src/main/res', 'src/main/assets'):
        paths += list(files(os.path.join(base, d)))
    for p in paths:
        st = os.stat(p) if os.path.exists(p) else None
        h.update(f'{p}|{st and st.st_size}|{st and st.st_mtime_ns}\n'.encode())
    return h.hexdigest()


# ---- 1. unpacking and the bytecode scan ----

def u16(b, i):
    return b[i] << 8 | b[i + 1]


def r_reads(b):
    """(pkg, type, name, descriptor) of every field of a <pkg>/R$type class the class file reads."""
    n, i, k, utf, cls, nat, refs = u16(b, 8), 10, 1, {}, {}, {}, []
    while k < n:
        t = b[i]
        if t == 1:
            ln = u16(b, i + 1)
            utf[k] = b[i + 3:i + 3 + ln].decode('utf-8', 'replace')
            i += 3 + ln
        elif t == 7:
            cls[k] = u16(b, i + 1); i += 3
        elif t == 9:
            refs.append((u16(b, i + 1), u16(b, i + 3))); i += 5
        elif t == 12:
            nat[k] = (u16(b, i + 1), u16(b, i + 3)); i += 5
        elif t in (5, 6):
            i += 9; k += 1
        elif t in (3, 4, 10, 11, 17, 18):
            i += 5
        elif t == 15:
            i += 4
        else:  # 8, 16, 19, 20
            i += 3
        k += 1
    out = set()
    for c, nt in refs:
        m = re.fullmatch(r'(.+)/R\$(\w+)', utf[cls[c]])
        if m:
            out.add((m.group(1).replace('/', '.'), m.group(2), utf[nat[nt][0]], utf[nat[nt][1]]))
    return out


def unpack(aar, work, classes, seen, names):
    name = os.path.basename(aar)[:-4]
    while name in names:
        name += '_'
    names.add(name)
    d = os.path.join(work, 'aar', name)
    lib = {'name': name, 'aar': aar, 'dir': d, 'reads': set(), 'pkg': None, 'rtxt': []}
    with zipfile.ZipFile(aar) as z:
        for e in z.infolist():
            n = e.filename
            if n.endswith('/'):
                continue
            if n.startswith(('res/', 'assets/')) or n in ('R.txt', 'AndroidManifest.xml'):
                z.extract(e, d)
            elif n == 'classes.jar' or (n.startswith('libs/') and n.endswith('.jar')):
                with zipfile.ZipFile(io.BytesIO(z.read(e))) as j:
                    for c in j.infolist():
                        if c.filename.endswith('/') or c.filename in seen:
                            continue
                        seen.add(c.filename)
                        data = j.read(c)
                        put(os.path.join(classes, c.filename), data)
                        if c.filename.endswith('.class') and b'/R$' in data:
                            lib['reads'] |= r_reads(data)
    man = os.path.join(d, 'AndroidManifest.xml')
    if os.path.exists(man):
        m = re.search(r'package="([^"]+)"', open(man, encoding='utf-8').read())
        lib['pkg'] = m and m.group(1)
    rt = os.path.join(d, 'R.txt')
    if os.path.exists(rt):
        lib['rtxt'] = [ln.split()[:3] for ln in open(rt) if ln.strip()]
    return lib


def pom_deps(aar):
    pom = aar[:-4] + '.pom'
    if not os.path.exists(pom):
        return []
    text = re.sub(r'<dependencyManagement>.*?</dependencyManagement>', '', open(pom, encoding='utf-8').read(), flags=re.S)
    out = []
    for dep in re.findall(r'<dependency>(.*?)</dependency>', text, re.S):
        g, a = re.search(r'<groupId>(.*?)</groupId>', dep), re.search(r'<artifactId>(.*?)</artifactId>', dep)
        if g and a:
            out.append('/%s/%s' % (g.group(1).strip().replace('.', '/'), a.group(1).strip()))
    return out


def dependents_first(libs):
    ga = {id(l): os.path.dirname(os.path.dirname(l['aar'])) for l in libs}
    deps = {id(l): [m for d in pom_deps(l['aar']) for m in libs if m is not l and ga[id(m)].endswith(d)] for l in libs}
    post, seen = [], set()

    def visit(l):
        if id(l) not in seen:
            seen.add(id(l))
            for m in deps[id(l)]:
                visit(m)
            post.append(l)
    for l in libs:
        visit(l)
    return post[::-1]


# ---- 2. the resource rewrites ----

def api_too_new(folder):
    return any(re.fullmatch(r'v(\d+)', q) and int(q[1:]) > MAX_API for q in folder.split('-')[1:])


def fix_styleable(m, late):
    seen, dropped = set(), []

    def attr(a):
        nm = re.search(r'name="([^"]+)"', a.group(1)).group(1)
        if nm in seen:
            return ''
        seen.add(nm)
        if nm.startswith('android:'):
            if nm[8:] in LATE_ATTRS:
                dropped.append(nm[8:])
                return ''
            return '<attr name="%s"/>' % nm
        return a.group(0)
    body = re.sub(r'<attr\b([^>]*?)(?:/>|>.*?</attr>)', attr, m.group(2), flags=re.S)
    s = re.search(r'name="([^"]+)"', m.group(1)).group(1).replace('.', '_')
    if dropped:
        late.setdefault(s, [set(), set()])[1].update(dropped)
    if s in late:
        late[s][0].update(re.sub(r'[:.]', '_', x) for x in seen)
    return m.group(1) + body + '</declare-styleable>'


def fix_values(text, late):
    text = re.sub(r'\s*<macro\b.*?</macro>', '', text, flags=re.S)                              # R2
    text = re.sub(r'<id(\s[^>]*?)?(/?)>', r'<item type="id"\1\2>', text).replace('</id>', '</item>')  # R7
    text = re.sub(r'<dimen(\s[^>]*)>(\s*-?[\d.]+%p?\s*)</dimen>',
                  r'<item type="dimen" format="fraction"\1>\2</item>', text)                 # R8
    if LATE:
        text = re.sub(r'<item\s+name="android:(%s)"\s*>.*?</item>' % LATE, '', text, flags=re.S)  # R4
    return re.sub(r'(<declare-styleable\b[^>]*>)(.*?)</declare-styleable>',
                  lambda m: fix_styleable(m, late), text, flags=re.S)                         # R4, R5


def qname(n):
    p, _, local = n.rpartition(':')
    return '{%s}%s' % (NS[p], local) if p else local


def fix_inline(text, dst, rtype):
    """R3: every <aapt:attr name="X"><child/></aapt:attr> becomes a file NAME__inlineN.xml and X="@rtype/..."."""
    root, base, n = ET.fromstring(text), os.path.basename(dst)[:-4], [0]

    def walk(el):
        for ch in list(el):
            if ch.tag == '{%s}attr' % NS['aapt']:
                sub = ch[0]
                walk(sub)
                nm = '%s__inline%d' % (base, n[0])
                n[0] += 1
                with open(os.path.join(os.path.dirname(dst), nm + '.xml'), 'w', encoding='utf-8') as f:
                    f.write('<?xml version="1.0" encoding="utf-8"?>\n' + ET.tostring(sub, encoding='unicode'))
                el.set(qname(ch.get('name')), '@%s/%s' % (rtype, nm))
                el.remove(ch)
            else:
                walk(ch)
    walk(root)
    return '<?xml version="1.0" encoding="utf-8"?>\n' + ET.tostring(root, encoding='unicode'), n[0]


def merge_res(srcs, out, pins):
    """Copies each (label, res dir) to out/NN-label with the rewrites; returns the -S dirs, late attrs, counts."""
    shutil.rmtree(out, ignore_errors=True)
    todo, macros, count = [], {}, {}
    for i, (label, src) in enumerate(srcs):
        dst = os.path.join(out, '%03d-%s' % (i, label))
        for p in files(src):
            folder = os.path.relpath(p, src).split(os.sep)[0]
            if api_too_new(folder):
                count['R1 files dropped'] = count.get('R1 files dropped', 0) + 1
                continue
            text = None
            if p.endswith('.xml'):
                try:
                    text = open(p, encoding='utf-8').read()
                except UnicodeDecodeError:
                    pass
            if text and folder.startswith('values'):
                for k, v in re.findall(r'<macro\s+name="([^"]+)"\s*>(.*?)</macro>', text, re.S):
                    macros.setdefault(k, v.strip())
            todo.append((p, os.path.join(dst, os.path.relpath(p, src)), folder, text))
    dirs = sorted({os.path.join(out, os.path.relpath(d, out).split(os.sep)[0]) for _, d, _, _ in todo})

    def mac(m):
        return re.sub(r'@macro/(\w+)', mac, macros[m.group(1)]) if m.group(1) in macros else m.group(0)
    late, ids = {}, set(pins.get('id', ()))
    for p, dst, folder, text in todo:
        if text is None:
            link(p, dst)
            continue
        new = re.sub(r'@macro/(\w+)', mac, text)
        if folder.startswith('values'):
            new = fix_values(new, late)
        if LATE:
            new = re.sub(r'\s+android:(%s)="[^"]*"' % LATE, '', new)
        ids.update(re.findall(r'@id/([\w.]+)', new))
        os.makedirs(os.path.dirname(dst), exist_ok=True)
        if '<aapt:attr' in new:
            new, n = fix_inline(new, dst, folder.split('-')[0])
            count['R3 inline blocks'] = count.get('R3 inline blocks', 0) + n
        if new == text:
            link(p, dst)
        else:
            count['rewritten files'] = count.get('rewritten files', 0) + 1
            with open(dst, 'w', encoding='utf-8') as f:
                f.write(new)
    gen = os.path.join(out, 'respipe-generated')
    os.makedirs(os.path.join(gen, 'values'))
    with open(os.path.join(gen, 'values', 'respipe_ids.xml'), 'w') as f:                     # R6
        f.write('<resources>\n%s</resources>\n' % ''.join('  <item type="id" name="%s"/>\n' % i for i in sorted(ids)))
    count['R2 macros'], count['R6 ids'] = len(macros), len(ids)
    return dirs + [gen], late, count


# ---- 4. R classes ----

def read_rtxt(path):
    table = {}
    for ln in open(path):
        m = re.match(r'(int(?:\[\])?) (\w+) (\w+) (.*)', ln.strip())
        if m:
            v = m.group(4)
            table[m.group(2), m.group(3)] = [int(x, 16) for x in re.findall(r'0x[0-9a-fA-F]+', v)] if m.group(1) == 'int[]' else v
    return table


def put_back_late(table, late):
    """R4: add the dropped android attrs to their styleables again, sorted by id, indices renumbered."""
    for s, (attrs, dropped) in late.items():
        if ('styleable', s) not in table:
            continue
        arr = table['styleable', s]
        fields = [(arr[int(table['styleable', s + '_' + a])], a) for a in attrs if ('styleable', s + '_' + a) in table]
        fields += [(LATE_ATTRS[d], 'android_' + d) for d in dropped]
        fields.sort()
        table['styleable', s] = [i for i, _ in fields]
        for idx, (_, a) in enumerate(fields):
            table['styleable', s + '_' + a] = str(idx)


def write_r(pkg, syms, root):
    """syms: {type: {name: value}}; value is a str for int, a list for int[]."""
    out = ['package %s;' % pkg, '', 'public final class R {', '  private R() {}']
    for t in sorted(syms):
        out.append('  public static final class %s {' % t)
        holders, size = [[]], 0
        for name, v in sorted(syms[t].items()):
            if isinstance(v, list):
                if size + len(v) > CHUNK and holders[-1]:
                    holders.append([])
                    size = 0
                size += len(v) + 1
                holders[-1].append((name, v))
                out.append('    public static final int[] %s = H%d.%s;' % (name, len(holders) - 1, name))
            else:
                out.append('    public static final int %s = %s;' % (name, v))
        for i, h in enumerate(holders):
            if h:
                out.append('    private static final class H%d {' % i)
                out += ['      static final int[] %s = {%s};' % (n, ', '.join('0x%08x' % x for x in v)) for n, v in h]
                out.append('    }')
        out.append('  }')
    out.append('}\n')
    path = os.path.join(root, *pkg.split('.'), 'R.java')
    put(path, '\n'.join(out).encode())
    return path


def main():
    ap = argparse.ArgumentParser(description='Android resources with aapt v1 for Maven + Robolectric')
    for o in ('--aars', '--test-aars', '--package', '--base'):
        ap.add_argument(o, required=True)
    args = ap.parse_args()
    t0 = time.time()
    base = os.path.abspath(args.base)
    tgt, main_dir = os.path.join(base, 'target'), os.path.join(base, 'src', 'main')
    work = os.path.join(tgt, 'respipe')
    aars = read_list(args.aars)
    test_aars = [a for a in read_list(args.test_aars) if a not in set(aars)]
    manifest, apk, rtxt = os.path.join(main_dir, 'AndroidManifest.xml'), os.path.join(work, 'app.ap_'), os.path.join(work, 'R.txt')
    rdir = os.path.join(tgt, 'generated-sources', 'r')
    conf = os.path.join(tgt, 'generated-test-resources', 'respipe', 'com', 'android', 'tools', 'test_config.properties')
    stamp_file, stamp = os.path.join(work, 'stamp'), stamp_of(args, base, aars + test_aars)
    old = open(stamp_file).read().split('\n') if os.path.exists(stamp_file) else ['']
    if old[0] == stamp and all(map(os.path.exists, [apk, rtxt, rdir, conf] + old[1:])):
        print('respipe: up to date (%d AARs)' % (len(aars) + len(test_aars)))
        return
    if not os.path.exists(manifest):
        fail('no ' + manifest)
    for d in ('aar', 'assets', 'aapt-r'):
        shutil.rmtree(os.path.join(work, d), ignore_errors=True)
    if os.path.exists(stamp_file):
        os.remove(stamp_file)

    # 1. unpack
    names, libs, markers = set(), [], []
    for group, dest in ((aars, 'classes'), (test_aars, 'test-classes')):
        seen = set()
        libs += [unpack(a, work, os.path.join(tgt, dest), seen, names) for a in group]
        markers += [os.path.join(tgt, dest, min(seen))] if seen else []
    libs = dependents_first(libs)
    t1 = time.time()

    # 2. merge res and assets
    app_res = os.path.join(main_dir, 'res')
    pins = {}
    public = os.path.join(app_res, 'values', 'public.xml')
    if os.path.exists(public):
        for el in ET.parse(public).getroot().iter('public'):
            if el.get('id'):
                pins.setdefault(el.get('type'), {})[el.get('name')] = int(el.get('id'), 16)
    srcs = [('app', app_res)] if os.path.isdir(app_res) else []
    srcs += [(l['name'], os.path.join(l['dir'], 'res')) for l in libs if os.path.isdir(os.path.join(l['dir'], 'res'))]
    res_dirs, late, count = merge_res(srcs, os.path.join(work, 'res'), pins)
    assets = os.path.join(work, 'assets')
    os.makedirs(assets)
    for src in [os.path.join(main_dir, 'assets')] + [os.path.join(l['dir'], 'assets') for l in libs]:
        for p in files(src):
            dst = os.path.join(assets, os.path.relpath(p, src))
            if not os.path.exists(dst):
                link(p, dst)
    t2 = time.time()

    # 3. aapt
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors', '--min-sdk-version', '21',
           '-M', manifest, '-I', FRAMEWORK, '-A', assets, '-J', os.path.join(work, 'aapt-r'),
           '--output-text-symbols', work, '-F', apk]
    for d in res_dirs:
        cmd += ['-S', d]
    with open(os.path.join(work, 'aapt-cmd.txt'), 'w') as f:
        f.write(' '.join(cmd) + '\n')
    os.makedirs(os.path.join(work, 'aapt-r'))
    p = subprocess.run(cmd, capture_output=True, text=True)
    if p.returncode != 0:
        fail('aapt failed (command in %s):\n%s%s' % (os.path.join(work, 'aapt-cmd.txt'), p.stdout, p.stderr), p.returncode)
    if p.stderr.strip():
        print(p.stderr.rstrip(), file=sys.stderr)
    t3 = time.time()
    table = read_rtxt(rtxt)
    bad = ['%s/%s: pinned 0x%08x, got %s' % (t, n, i, table.get((t, n))) for t, d in pins.items() for n, i in d.items()
           if table.get((t, n)) != '0x%08x' % i]
    if bad:
        fail('public.xml pins not honoured (aapt v1 numbers types in the order it meets them: pin one entry of '
             'every type whose ids are fixed, one type byte per type):\n  ' + '\n  '.join(bad))
    put_back_late(table, late)

    # 4. R classes
    app = {}
    for (t, n), v in table.items():
        app.setdefault(t, {})[n] = v
    written = {write_r(args.package, app, rdir)}
    pkgs = {}
    for l in libs:
        if l['pkg']:
            for kind, t, n in l['rtxt']:
                pkgs.setdefault(l['pkg'], {}).setdefault(t, {})[n] = kind == 'int[]'
        for pkg, t, n, desc in l['reads']:
            pkgs.setdefault(pkg, {}).setdefault(t, {})[n] = desc == '[I'
    missing = sorted({'%s.R.%s.%s' % r[:3] for l in libs for r in l['reads'] if (r[1], r[2]) not in table})
    pkgs.pop(args.package, None)
    for pkg, syms in pkgs.items():
        written.add(write_r(pkg, {t: {n: table.get((t, n), [] if arr else '0') for n, arr in d.items()}
                                  for t, d in syms.items()}, rdir))
    for old_r in set(files(rdir)) - written:
        os.remove(old_r)
    if missing:
        print('respipe: WARNING %d R fields read by library code are not in the merged resources (written as 0): %s'
              % (len(missing), ', '.join(missing[:20])), file=sys.stderr)
    t4 = time.time()

    # 5. Robolectric's test_config.properties
    os.makedirs(os.path.dirname(conf), exist_ok=True)
    with open(conf, 'w') as f:
        f.write('android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\nandroid_merged_assets=%s\n'
                % (manifest, apk, args.package, assets))
    with open(stamp_file, 'w') as f:
        f.write('\n'.join([stamp] + markers))  # a class file per dir: redo when target/classes was removed
    nreads = sum(len(l['reads']) for l in libs)
    print('respipe: %d AARs (%d test-only), %d res dirs, %d resources, R for %s + %d library packages '
          '(%d fields, %d read by bytecode, %d unresolved); %s; unpack %.1fs, res %.1fs, aapt %.1fs, R %.1fs'
          % (len(libs), len(test_aars), len(res_dirs), len(table), args.package, len(pkgs),
             sum(len(d) for s in pkgs.values() for d in s.values()), nreads, len(missing),
             ', '.join('%s %d' % kv for kv in sorted(count.items())),
             t1 - t0, t2 - t1, t3 - t2, t4 - t3))


if __name__ == '__main__':
    main()
