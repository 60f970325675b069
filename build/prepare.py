#!/usr/bin/env python3
"""Build step that Maven runs at generate-sources (see pom.xml).

1. Copies src/main/java and stubs/android into target/generated-sources/app (and src/test/java into
   target/generated-test-sources/tests), leaving out the files listed in build/left-out.txt and the
   R classes that aapt generates.
2. Unpacks the AARs that Maven copied to target/aar-files and puts their classes (classes.jar, libs/*.jar) into target/classes, mapping the
   old android.support references of the SmartRefreshLayout jars to their androidx classes.
3. Copies every AAR's res/ with the rewrites Debian's aapt 1 needs, and pins the ids of the
   committed R.java (for the resources the project holds) through a generated public.xml.
4. Runs aapt: R for the app and each library package, and the resources apk Robolectric loads.
5. Compiles the empty stand-in native library of the DICOM codec (stubs/native).
"""
import os, re, shutil, struct, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = sys.argv[1] if len(sys.argv) > 1 else os.path.join(ROOT, 'target')
APP_SRC = os.path.join(T, 'generated-sources', 'app')
R_SRC = os.path.join(T, 'generated-sources', 'r')
TEST_SRC = os.path.join(T, 'generated-test-sources', 'tests')
CLASSES = os.path.join(T, 'classes')
RES = os.path.join(ROOT, 'src', 'main', 'res')
MANIFEST = os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
COMMITTED_R = 'com/garrivel/aiyiyun/R.java'
GENERATED_R = {COMMITTED_R, 'androidx/recyclerview/R.java', 'androidx/lifecycle/runtime/R.java'}


def left_out():
    out = set()
    path = os.path.join(ROOT, 'build', 'left-out.txt')
    for line in open(path, encoding='utf-8'):
        line = line.split('#', 1)[0].strip()
        if line:
            out.add(line.rstrip('/'))
    return out


def copy_sources():
    """Copies the app and test sources that are in the build (paths in left-out.txt are repo-relative)."""
    skip = left_out()
    for out, bases in ((APP_SRC, ('src/main/java', 'stubs/android')), (TEST_SRC, ('src/test/java',))):
        shutil.rmtree(out, ignore_errors=True)
        for base in bases:
            for d, _, files in os.walk(os.path.join(ROOT, base)):
                for f in files:
                    rel = os.path.relpath(os.path.join(d, f), os.path.join(ROOT, base)).replace(os.sep, '/')
                    parts = (base + '/' + rel).split('/')
                    if rel in GENERATED_R or any('/'.join(parts[:i]) in skip for i in range(1, len(parts) + 1)):
                        continue
                    dst = os.path.join(out, rel)
                    os.makedirs(os.path.dirname(dst), exist_ok=True)
                    shutil.copyfile(os.path.join(d, f), dst)


SUPPORT_MAP = [
    ('android/support/v4/view/ViewPager', 'androidx/viewpager/widget/ViewPager'),
    ('android/support/v4/view/', 'androidx/core/view/'),
    ('android/support/v4/widget/', 'androidx/core/widget/'),
    ('android/support/v4/content/', 'androidx/core/content/'),
    ('android/support/v4/graphics/', 'androidx/core/graphics/'),
    ('android/support/v4/app/Fragment', 'androidx/fragment/app/Fragment'),
    ('android/support/v7/widget/RecyclerView', 'androidx/recyclerview/widget/RecyclerView'),
    ('android/support/design/widget/CoordinatorLayout', 'androidx/coordinatorlayout/widget/CoordinatorLayout'),
    ('android/support/design/widget/AppBarLayout', 'com/google/android/material/appbar/AppBarLayout'),
    ('android/support/annotation/', 'androidx/annotation/'),
]


def jetify(data):
    """Rewrites the android.support names in a class file's constant pool."""
    count = struct.unpack('>H', data[8:10])[0]
    out, i, n = [data[:10]], 10, 1
    while n < count:
        tag = data[i]
        if tag == 1:
            ln = struct.unpack('>H', data[i + 1:i + 3])[0]
            s = data[i + 3:i + 3 + ln].decode('utf-8', 'surrogatepass')
            for old, new in SUPPORT_MAP:
                s = s.replace(old, new)
            b = s.encode('utf-8', 'surrogatepass')
            out.append(bytes([1]) + struct.pack('>H', len(b)) + b)
            i += 3 + ln
        else:
            size = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2,
                    17: 4, 18: 4, 19: 2, 20: 2}[tag]
            out.append(data[i:i + 1 + size])
            i += 1 + size
            if tag in (5, 6):
                n += 1
        n += 1
    out.append(data[i:])
    return b''.join(out)


def extract_jar(path, support):
    with zipfile.ZipFile(path) as z:
        for info in z.infolist():
            if info.is_dir():
                continue
            data = z.read(info)
            if support and info.filename.endswith('.class'):
                data = jetify(data)
            dst = os.path.join(CLASSES, info.filename)
            os.makedirs(os.path.dirname(dst), exist_ok=True)
            with open(dst, 'wb') as f:
                f.write(data)


def framework_attrs():
    out = subprocess.run(['aapt', 'dump', 'resources', FRAMEWORK], capture_output=True, text=True).stdout
    return set(re.findall(r'android:attr/(\w+)', out))


FRAMEWORK_ATTRS = set()


def fix_values(text, macros):
    for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text):
        macros[name] = value.strip()
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<macro\b[^>]*>.*?</macro>', '', text, flags=re.S)
    text = re.sub(r'(<dimen name="[^"]+">)[\d.]+%(</dimen>)', r'\g<1>16dp\2', text)  # aapt 1 has no fractions
    text = re.sub(r'<macro\b[^>]*/>', '', text)

    # attributes newer than the framework-res that aapt links against
    # (a styleable keeps its index field under the same name, e.g. ColorStateListItem_android_lStar, through a
    # local attr that no resource sets)
    text = re.sub(r'<attr name="android:(\w+)"[^>]*/>',
                  lambda m: m.group(0) if m.group(1) in FRAMEWORK_ATTRS else
                  '<attr name="android_%s" format="float|integer|boolean|dimension|reference"/>' % m.group(1), text)
    text = re.sub(r'<item name="android:(\w+)"[^>]*>[^<]*</item>',
                  lambda m: m.group(0) if m.group(1) in FRAMEWORK_ATTRS else '', text)

    def drop_format(m):
        return re.sub(r'\sformat="[^"]*"', '', m.group(0))
    return re.sub(r'<attr\b[^>]*name="android:[^"]*"[^>]*>', drop_format, text)


def copy_res(src, dst, macros):
    for d, _, files in sorted(os.walk(src), key=lambda w: not os.path.basename(w[0]).startswith('values')):
        for f in files:
            rel = os.path.relpath(os.path.join(d, f), src)
            out = os.path.join(dst, rel)
            folder = rel.split(os.sep)[0]
            v = re.search(r'-v(\d+)', folder)
            if v and int(v.group(1)) > 29:  # newer than the framework-res aapt links against
                continue
            os.makedirs(os.path.dirname(out), exist_ok=True)
            if f.endswith('.xml'):
                text = open(os.path.join(d, f), encoding='utf-8').read()
                if folder.startswith('values'):
                    text = fix_values(text, macros)
                elif folder.startswith('layout'):
                    text = text.replace('"@id/', '"@+id/')
                text = re.sub(r'@macro/(\w+)', lambda m: macros[m.group(1)], text)
                open(out, 'w', encoding='utf-8').write(text)
            else:
                shutil.copyfile(os.path.join(d, f), out)


def unpack_aars():
    packages, res_dirs, macros = [], [], {}
    aars = os.path.join(T, 'aars')
    shutil.rmtree(aars, ignore_errors=True)
    for f in sorted(os.listdir(os.path.join(T, 'aar-files'))):
        name = f[:-4]
        a = os.path.join(aars, name)
        with zipfile.ZipFile(os.path.join(T, 'aar-files', f)) as z:
            z.extractall(a)
        support = '.refresh-' in name
        jars = [os.path.join(a, 'classes.jar')]
        if os.path.isdir(os.path.join(a, 'libs')):
            jars += [os.path.join(a, 'libs', j) for j in os.listdir(os.path.join(a, 'libs')) if j.endswith('.jar')]
        for j in jars:
            if os.path.exists(j):
                extract_jar(j, support)
        m = re.search(r'package="([^"]+)"', open(os.path.join(a, 'AndroidManifest.xml'), encoding='utf-8').read())
        res = os.path.join(a, 'res')
        if m and os.path.isdir(res) and any(os.scandir(res)):
            out = os.path.join(T, 'aar-res', name)
            shutil.rmtree(out, ignore_errors=True)
            copy_res(res, out, macros)
            res_dirs.append(out)
            packages.append(m.group(1))
    return packages, res_dirs


def held_resources():
    """(type, name) of every resource in src/main/res."""
    held = set()
    for folder in os.listdir(RES):
        typ = folder.split('-')[0]
        for f in os.listdir(os.path.join(RES, folder)):
            path = os.path.join(RES, folder, f)
            if typ == 'values':
                text = open(path, encoding='utf-8').read()
                for tag, name in re.findall(r'<(string-array|integer-array|array|string|color|dimen|bool|integer|plurals|style|declare-styleable)\s+name="([^"]+)"', text):
                    t = {'string-array': 'array', 'integer-array': 'array'}.get(tag, tag)
                    held.add((t, name.replace('.', '_')))
                for t, name in re.findall(r'<item\s+type="(\w+)"\s+name="([^"]+)"', text):
                    held.add((t, name))
                for t, name in re.findall(r'<item\s+name="([^"]+)"\s+type="(\w+)"', text):
                    held.add((name, t))
            else:
                held.add((typ, f.split('.')[0]))
                if typ == 'layout':
                    for name in re.findall(r'"@\+id/([A-Za-z0-9_]+)"', open(path, encoding='utf-8').read()):
                        held.add(('id', name))
    return held


def write_public(out_res):
    held = held_resources()
    committed = {}
    typ = None
    for line in open(os.path.join(ROOT, 'src', 'main', 'java', COMMITTED_R), encoding='utf-8'):
        m = re.match(r'\s*public static final class (\w+)', line)
        if m:
            typ = m.group(1)
            continue
        m = re.match(r'\s*public static (?:final )?int (\w+)\s*=\s*(\w+);', line)
        if m and typ != 'anim':
            committed[(typ, m.group(1))] = int(m.group(2), 0)
    pub, ids = [], []
    for (typ, name), value in sorted(committed.items(), key=lambda kv: kv[1]):
        if typ == 'id' and (typ, name) in held:
            ids.append('  <item type="id" name="%s"/>' % name)
        if (typ, name) in held:
            pub.append('  <public type="%s" name="%s" id="0x%08x"/>' % (typ, name, value))
    os.makedirs(os.path.join(out_res, 'values'), exist_ok=True)
    with open(os.path.join(out_res, 'values', 'public.xml'), 'w', encoding='utf-8') as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' + '\n'.join(ids + pub) + '\n</resources>\n')


def native_stand_in():
    """Compiles the empty stand-in for the DICOM codec's native library (see stubs/native)."""
    out = os.path.join(T, 'native')
    os.makedirs(out, exist_ok=True)
    subprocess.run(['gcc', '-shared', '-fPIC', '-o', os.path.join(out, 'libquatania6.so'),
                    os.path.join(ROOT, 'stubs', 'native', 'quatania6.c')], check=True)


def main():
    FRAMEWORK_ATTRS.update(framework_attrs())
    native_stand_in()
    copy_sources()
    shutil.rmtree(CLASSES, ignore_errors=True)
    os.makedirs(CLASSES, exist_ok=True)
    packages, res_dirs = unpack_aars()
    extra = os.path.join(T, 'res-pinned')
    shutil.rmtree(extra, ignore_errors=True)
    write_public(extra)
    shutil.rmtree(R_SRC, ignore_errors=True)
    os.makedirs(R_SRC, exist_ok=True)
    assets = os.path.join(T, 'assets')
    os.makedirs(assets, exist_ok=True)
    apk = os.path.join(T, 'resources.ap_')
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors', '-M', MANIFEST,
           '-I', FRAMEWORK, '-S', extra, '-S', RES]
    for r in res_dirs:
        cmd += ['-S', r]
    cmd += ['-A', assets, '--extra-packages', ':'.join(sorted(set(packages))), '-J', R_SRC, '-F', apk]
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode != 0:
        sys.stderr.write(r.stderr)
        sys.exit('aapt failed')
    cfg = os.path.join(T, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(cfg, exist_ok=True)
    with open(os.path.join(cfg, 'test_config.properties'), 'w') as f:
        f.write('android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_merged_assets=%s\n'
                'android_custom_package=com.garrivel.aiyiyun\n' % (MANIFEST, apk, assets))


if __name__ == '__main__':
    main()
