#!/usr/bin/env python3
"""Compile src/main/res and the AARs' res with Debian's aapt (v1), keeping every id of the checked-in R.java.
aapt v1 always puts attr at type 0x01, where R.java has anim: the build pins anim at 0x03 and afterwards
swaps types 0x01 and 0x03 in resources.arsc, in every compiled XML and in R.txt.
Outputs under OUT: app.ap_, R.txt, gen/ (R classes of the AAR packages), res-gen/ (public.xml, ids.xml),
and TEST_CONFIG/com/android/tools/test_config.properties for Robolectric."""
import argparse, os, re, shutil, struct, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
ap = argparse.ArgumentParser(usage='resources.py ROOT OUT --aars DIR [--test-config DIR]')
ap.add_argument('root'); ap.add_argument('out')
ap.add_argument('--aars', required=True, help='folder of unpacked AARs (res/, R.txt, AndroidManifest.xml each)')
ap.add_argument('--test-config', help='default OUT/test-config')
a = ap.parse_args()
root, out = os.path.abspath(a.root), os.path.abspath(a.out)
main = os.path.join(root, 'src/main')
manifest, res, assets = main + '/AndroidManifest.xml', main + '/res', main + '/assets'


def package_of(manifest_file):
    return ET.parse(manifest_file).getroot().get('package')


def swap(v):  # exchange types 0x7f01 and 0x7f03
    return v ^ 0x20000 if v >> 16 in (0x7f01, 0x7f03) else v


# --- the checked-in R.java and the resources that exist in src/main/res
pkg = package_of(manifest)
rjava, cls = {}, None
for line in open(os.path.join(main, 'java', pkg.replace('.', '/'), 'R.java'), encoding='utf-8'):
    m = re.search(r'class (\w+)|int (\S+) = (0x[0-9a-fA-F]+);', line)
    if m and m.group(1):
        cls = m.group(1)
    elif m and cls:
        rjava[(cls, m.group(2))] = int(m.group(3), 16)

have = {}  # (type, R name) -> resource name
for d in sorted(os.listdir(res)) if os.path.isdir(res) else []:
    t = d.split('-')[0]
    for f in sorted(os.listdir(os.path.join(res, d))):
        if t != 'values':
            n = f.split('.')[0]
            have[(t, n)] = n
            continue
        for e in ET.parse(os.path.join(res, d, f)).getroot():
            kinds = {'item': e.get('type'), 'string-array': 'array', 'integer-array': 'array'}
            items = [(kinds.get(e.tag, e.tag), e)] + [('attr', c) for c in e if e.tag == 'declare-styleable']
            for t2, x in items:
                if x.get('name'):
                    have[(t2, x.get('name').replace('.', '_'))] = x.get('name')

gres = os.path.join(out, 'res-gen')
shutil.rmtree(gres, ignore_errors=True)
os.makedirs(gres + '/values')
with open(gres + '/values/public.xml', 'w', encoding='utf-8') as pub, \
        open(gres + '/values/ids.xml', 'w', encoding='utf-8') as ids:
    pub.write('<resources>\n'); ids.write('<resources>\n')
    for (t, n), v in sorted(rjava.items(), key=lambda kv: kv[1]):
        if t == 'id':
            ids.write('<item type="id" name="%s"/>\n' % n)
        if t == 'id' or (t, n) in have:
            pub.write('<public type="%s" name="%s" id="0x%08x"/>\n' % (t, have.get((t, n), n), swap(v)))
    pub.write('</resources>\n'); ids.write('</resources>\n')

# --- aapt: the app's res first, then each AAR's (dependents first: their R.txt holds their dependencies')
aars = [os.path.join(a.aars, d) for d in os.listdir(a.aars) if os.path.isfile(os.path.join(a.aars, d, 'R.txt'))]
aars.sort(key=lambda d: (-os.path.getsize(d + '/R.txt'), d))
tmp = os.path.join(out, 'tmp')
shutil.rmtree(tmp, ignore_errors=True)
os.makedirs(tmp)
cmd = ['aapt', 'package', '-f', '--auto-add-overlay', '-M', manifest, '-I', FRAMEWORK, '-S', res, '-S', gres]
cmd += [x for d in aars if os.path.isdir(d + '/res') for x in ('-S', d + '/res')]
cmd += ['-A', assets] if os.path.isdir(assets) else []
cmd += ['-J', tmp, '--output-text-symbols', tmp, '-F', tmp + '/app.ap_']
if subprocess.call(cmd):
    sys.exit('resources.py: aapt failed: ' + ' '.join(cmd))

# --- final ids (types 01/03 swapped back)
symbols, lines = {}, []
for line in open(tmp + '/R.txt', encoding='utf-8'):
    kind, t, n, v = line.split(' ', 3)
    v = re.sub(r'0x[0-9a-f]+', lambda m: '0x%08x' % swap(int(m.group(), 16)), v.strip())
    symbols[(kind, t, n)] = v
    lines.append(' '.join((kind, t, n, v)))
with open(out + '/R.txt', 'w', encoding='utf-8') as f:
    f.write('\n'.join(lines) + '\n')
bad = ['%s.%s: R.java 0x%08x, table %s' % (t, n, v, symbols[('int', t, n)])
       for (t, n), v in sorted(rjava.items()) if ('int', t, n) in symbols and int(symbols[('int', t, n)], 16) != v]
missing = ['%s.%s' % k for k in sorted(rjava) if ('int',) + k not in symbols]
if missing:
    print('resources.py: %d R.java entries have no resource: %s' % (len(missing), ' '.join(missing)))
if bad:
    sys.exit('resources.py: ids differ from R.java:\n  ' + '\n  '.join(bad))

# --- R classes of the AAR packages, from each AAR's R.txt with the compiled values
gen = os.path.join(out, 'gen')
shutil.rmtree(gen, ignore_errors=True)
libs = {}
for d in aars:
    for line in open(d + '/R.txt', encoding='utf-8'):
        kind, t, n = line.split()[:3]
        libs.setdefault(package_of(d + '/AndroidManifest.xml'), {}).setdefault(t, {})[n] = kind
for lp, types in sorted(libs.items()):
    if lp == pkg:
        continue
    src = ['package %s;\n\npublic final class R {' % lp]
    for t, names in types.items():
        src.append('    public static final class %s {' % t)
        for n, kind in names.items():
            if (kind, t, n) not in symbols:
                sys.exit('resources.py: %s R.%s.%s is not in the compiled table' % (lp, t, n))
            src.append('        public static %s %s = %s;' % (kind, n, symbols[(kind, t, n)]))
        src.append('    }')
    os.makedirs(os.path.join(gen, lp.replace('.', '/')), exist_ok=True)
    with open(os.path.join(gen, lp.replace('.', '/'), 'R.java'), 'w', encoding='utf-8') as f:
        f.write('\n'.join(src) + '\n}\n')


# --- swap types 01/03 in the package
def u32(b, o):
    struct.pack_into('<I', b, o, swap(struct.unpack_from('<I', b, o)[0]))


def value(b, o):  # Res_value: size, res0, dataType, data; references and attribute references
    if b[o + 3] in (1, 2, 7, 8):
        u32(b, o + 4)


def patch_xml(b):
    p = struct.unpack_from('<H', b, 2)[0]
    while p < len(b):
        t, h, size = struct.unpack_from('<HHI', b, p)
        if t == 0x0180:  # resource map
            for o in range(p + h, p + size, 4):
                u32(b, o)
        elif t == 0x0102:  # start element: attributes
            start, asize, count = struct.unpack_from('<HHH', b, p + h + 8)
            for i in range(count):
                value(b, p + h + start + i * asize + 12)
        elif t == 0x0104:  # cdata
            value(b, p + h + 4)
        p += size


def patch_arsc(b):
    p = struct.unpack_from('<H', b, 2)[0]
    while p < len(b):
        t, h, size = struct.unpack_from('<HHI', b, p)
        if t == 0x0200 and struct.unpack_from('<I', b, p + 8)[0] == 0x7f:
            ts = p + struct.unpack_from('<I', b, p + 268)[0]  # type name pool: exchange the offsets of names 1 and 3
            o = ts + struct.unpack_from('<H', b, ts + 2)[0]
            b[o:o + 4], b[o + 8:o + 12] = b[o + 8:o + 12], b[o:o + 4]
            q, chunks = p + h, []
            while q < p + size:
                t2, h2, s2 = struct.unpack_from('<HHI', b, q)
                if t2 in (0x0201, 0x0202):
                    b[q + 8] = {1: 3, 3: 1}.get(b[q + 8], b[q + 8])
                    chunks.append((b[q + 8], q, s2))
                if t2 == 0x0201:  # type: entries
                    count, start = struct.unpack_from('<II', b, q + 12)
                    for i in range(count):
                        off = struct.unpack_from('<I', b, q + h2 + 4 * i)[0]
                        if off == 0xffffffff:
                            continue
                        e = q + start + off
                        esize, flags = struct.unpack_from('<HH', b, e)
                        if flags & 1:  # bag: parent, then (attribute id, value) pairs
                            u32(b, e + 8)
                            for k in range(struct.unpack_from('<I', b, e + 12)[0]):
                                u32(b, e + esize + 12 * k)
                                value(b, e + esize + 12 * k + 4)
                        else:
                            value(b, e + esize)
                q += s2
            first = chunks[0][1]  # the type chunks close the package: put them in ascending id order
            assert first + sum(c[2] for c in chunks) == p + size
            b[first:p + size] = b''.join(bytes(b[q:q + s2]) for _, q, s2 in sorted(chunks))
        p += size


with zipfile.ZipFile(tmp + '/app.ap_') as zin, zipfile.ZipFile(tmp + '/app.swapped', 'w') as zout:
    for info in zin.infolist():
        data = bytearray(zin.read(info))
        if info.filename == 'resources.arsc':
            patch_arsc(data)
        elif info.filename.endswith('.xml') and data[:4] == b'\x03\x00\x08\x00':
            patch_xml(data)
        zout.writestr(info, bytes(data))
os.replace(tmp + '/app.swapped', out + '/app.ap_')

# --- Robolectric's config, for the test class path
tc = os.path.join(os.path.abspath(a.test_config or os.path.join(out, 'test-config')), 'com/android/tools')
os.makedirs(tc, exist_ok=True)
with open(tc + '/test_config.properties', 'w') as f:
    f.write('android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n'
            % (manifest, out + '/app.ap_', pkg))
shutil.rmtree(tmp)
print('resources.py: %s/app.ap_, R classes of %d packages in %s' % (out, len(libs), gen))
