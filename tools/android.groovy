// Build step run by gmavenplus in generate-sources (see pom.xml):
// 1. copies src/main/java and stubs/, less the files listed in the pom's build.excludes, to target/build-src;
// 2. unpacks every AAR artifact and puts its classes.jar on the class path in its place;
// 3. runs Debian's aapt over src/main/res and the AARs' res/ for the R classes and resources.ap_;
// 4. writes the test_config.properties that Robolectric reads.
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import java.util.zip.ZipFile

def base = project.basedir
def target = new File(project.build.directory)
def excludes = (project.properties['build.excludes'] ?: '').split(/\s+/).findAll { it } as Set

// 1. sources in the build, with the stand-ins of stubs/
def out = new File(target, 'build-src')
out.deleteDir()
[new File(base, 'src/main/java'), new File(base, 'stubs')].findAll { it.exists() }.each { src ->
    src.eachFileRecurse(groovy.io.FileType.FILES) { f ->
        def rel = src.toPath().relativize(f.toPath()).toString().replace('\\', '/')
        if (rel in excludes || !(rel.endsWith('.kt') || rel.endsWith('.java'))) return
        def dest = new File(out, rel)
        dest.parentFile.mkdirs()
        Files.copy(f.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING)
    }
}

// 2. AARs
def aarRoot = new File(target, 'aar')
def resDirs = []
def packages = []
def assetDirs = [new File(base, 'src/main/assets')]
def lStarStyleables = [] as Set
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def dir = new File(aarRoot, "${a.groupId}_${a.artifactId}")
    def stamp = new File(dir, '.unpacked')
    if (!stamp.exists() || stamp.text != a.file.path) {
        dir.deleteDir()
        dir.mkdirs()
        new ZipFile(a.file).withCloseable { zip ->
            zip.entries().each { e ->
                if (e.isDirectory()) return
                def n = e.name
                if (!(n == 'classes.jar' || n == 'R.txt' || n == 'AndroidManifest.xml' || n.startsWith('res/') ||
                        n.startsWith('assets/') || (n.startsWith('libs/') && n.endsWith('.jar')))) return
                def dest = new File(dir, n)
                dest.parentFile.mkdirs()
                zip.getInputStream(e).withCloseable { ins -> dest.withOutputStream { it << ins } }
            }
        }
        // aapt v1 does not take <id name=.../>, and framework-res (API 29) has no android:lStar.
        new File(dir, 'res').with { res ->
            if (!res.exists()) return
            res.eachFileRecurse(groovy.io.FileType.FILES) { f ->
                if (!f.name.endsWith('.xml') || !f.parentFile.name.startsWith('values')) return
                def t = f.getText('UTF-8')
                def t2 = t.replaceAll(/<id\s+name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
                        .replaceAll(/<id\s+name="([^"]+)"\s*>\s*<\/id>/, '<item type="id" name="$1"/>')
                        .replaceAll(/\s*<attr\s+name="android:lStar"\s*\/>/, '')
                        .replaceAll(/\s*<item\s+name="android:lStar">[^<]*<\/item>/, '')
                if (t2 != t) f.setText(t2, 'UTF-8')
            }
        }
        if (!new File(dir, 'classes.jar').exists()) {
            // an AAR without code still needs a jar to stand in its place
            new java.util.jar.JarOutputStream(new FileOutputStream(new File(dir, 'classes.jar'))).close()
        }
        stamp.text = a.file.path
    }
    // declare-styleables of this AAR that named android:lStar (read from its R.txt)
    def rtxt = new File(dir, 'R.txt')
    if (rtxt.exists()) {
        rtxt.eachLine { l -> def m = l =~ /int styleable (\w+)_android_lStar / ; if (m) lStarStyleables << m[0][1] }
    }
    a.file = new File(dir, 'classes.jar')
    def handler = new DefaultArtifactHandler('aar')
    handler.addedToClasspath = true
    handler.extension = 'jar'
    handler.language = 'java'
    a.artifactHandler = handler
    if (new File(dir, 'res').exists()) resDirs << new File(dir, 'res')
    if (new File(dir, 'assets').exists()) assetDirs << new File(dir, 'assets')
    if (rtxt.exists() && rtxt.length() > 0) {
        def m = new File(dir, 'AndroidManifest.xml').text =~ /package="([^"]+)"/
        if (m) packages << m[0][1]
    }
}

// 3. aapt
def gen = new File(target, 'generated-sources/r')
gen.deleteDir()
gen.mkdirs()
def assets = new File(target, 'merged-assets')
assets.deleteDir()
assets.mkdirs()
assetDirs.findAll { it.exists() }.each { d ->
    d.eachFileRecurse(groovy.io.FileType.FILES) { f ->
        def dest = new File(assets, d.toPath().relativize(f.toPath()).toString())
        dest.parentFile.mkdirs()
        if (!dest.exists()) Files.copy(f.toPath(), dest.toPath())
    }
}
def apk = new File(target, 'resources.ap_')
def manifest = new File(base, 'src/main/AndroidManifest.xml')
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', manifest.path, '-I', '/usr/share/android-framework-res/framework-res.apk',
           '-J', gen.path, '-F', apk.path, '-A', assets.path, '-S', new File(base, 'src/main/res').path]
resDirs.each { cmd += ['-S', it.path] }
def extra = packages.unique().findAll { it != 'com.lansafen.music' }
if (extra) cmd += ['--extra-packages', extra.join(':')]
def proc = cmd.execute()
def err = new StringBuffer()
proc.consumeProcessErrorStream(err)
proc.inputStream.text
if (proc.waitFor() != 0) throw new RuntimeException("aapt failed:\n" + err)

// put android:lStar (0x01010647) back into the styleables that had it, so their indices are right
if (lStarStyleables) {
    gen.eachFileRecurse(groovy.io.FileType.FILES) { f ->
        if (f.name != 'R.java') return
        def t = f.text
        lStarStyleables.each { s ->
            def m = t =~ /(?s)public static final int\[\] ${s} = \{\s*([^}]*)\};/
            if (!m) return
            def ids = m[0][1].split(',').collect { it.trim() }.findAll { it }
            ids << '0x01010647'
            ids = ids.sort { Long.decode(it) }
            t = t.replace(m[0][0], "public static final int[] ${s} = {\n            ${ids.join(', ')}\n        };")
            def names = [:]
            (t =~ /public static final int ${s}_(\w+)\s*=\s*(\d+);/).each { all, n, i -> names[n] = i as int }
            names.each { n, i -> if (i >= ids.indexOf('0x01010647')) t = t.replace("int ${s}_${n} = ${i};", "int ${s}_${n} = ${i + 1};") }
            t = t.replaceFirst(/(public static final int\[\] ${s} = )/,
                    "public static final int ${s}_android_lStar = ${ids.indexOf('0x01010647')};\n        \$1")
        }
        f.text = t
    }
}
project.addCompileSourceRoot(gen.path)

// 4. Robolectric's view of the app
def cfg = new File(project.build.testOutputDirectory, 'com/android/tools/test_config.properties')
cfg.parentFile.mkdirs()
cfg.text = """android_merged_manifest=${manifest.path}
android_merged_assets=${assets.path}
android_resource_apk=${apk.path}
android_custom_package=com.lansafen.music
"""
