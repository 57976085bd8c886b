# Stand-in for the omc compiler used by the IDE's OMCProxy: the loaded model and the answers to the requests.
import os
import re

import moparse
import omcsim
from moparse import ParseError, quote, line_col

BUILTIN = ('Real', 'Integer', 'Boolean', 'String')


class OmcError(Exception):
    pass


def b(v):
    return 'true' if v else 'false'


def num(v):
    v = float(v)
    return repr(int(v)) + '.0' if v == int(v) and abs(v) < 1e15 else repr(v)


class Session:
    def __init__(self):
        self.files = []          # [path, text] in load order; the text is the in-memory buffer
        self.roots = {}
        self.errors = []
        self.quit = False
        self.cache = {}

    # ------------------------------------------------------------------ requests
    def request(self, text):
        if 'annotate' in text:    # the client may write an empty first item: graphics={, Line(...)}
            text = re.sub(r'\{\s*,', '{', text)
        try:
            name, args = moparse.parse_call(text)
        except ParseError as e:
            self.errors.append('Parse error in the request: %s' % e)
            return ''
        f = getattr(self, 'api_' + name, None)
        if f is None:
            self.errors.append('Error: the stand-in has no request %s.' % name)
            return ''
        pos = [a for a in args if a[0] is None]
        named = dict((a[0], a) for a in args if a[0] is not None)
        try:
            return f(pos, named)
        except OmcError as e:
            self.errors.append('Error: %s' % e)
        except (IndexError, KeyError, TypeError, ValueError):
            self.errors.append('Error: wrong arguments in %s' % text)
        except Exception as e:   # keep the session (and its loaded classes) alive, as omc does
            self.errors.append('Error: %s failed: %s' % (name, e))
        # the failure answer: Error for the queries, nothing for texts and builds, false for the commands
        if name.startswith('get'):
            return 'Error'
        return '' if name in ('list', 'checkModel', 'buildModel', 'dumpXMLDAE') else 'false'

    # ------------------------------------------------------------------ model
    def rebuild(self):
        self.roots = {}
        self.cache = dict((k, v) for k, v in self.cache.items() if list(k) in self.files)
        for entry in self.files:
            path, text = entry
            within, classes = self.parse_cached(path, text)
            parent = self.find(within) if within else None
            for c in classes:
                self.attach(c, parent, path, text)

    def parse_cached(self, path, text):
        if (path, text) not in self.cache:
            self.cache[(path, text)] = moparse.parse(text)
        return self.cache[(path, text)]

    def attach(self, c, parent, path, text):
        c.path, c.text, c.parent = path, text, parent
        c.children = {}
        for k in c.classes:
            self.attach(k, c, path, text)
        (parent.children if parent is not None else self.roots)[c.name] = c

    def find(self, name):
        if not name:
            return None
        parts = name.split('.')
        c = self.roots.get(parts[0])
        for p in parts[1:]:
            if c is None or not c.children:
                return None
            c = c.children.get(p)
        return c

    def get(self, name):
        c = self.find(name)
        if c is None:
            raise OmcError('unknown class %s' % name)
        return c

    def qname(self, c):
        return c.name if c.parent is None else self.qname(c.parent) + '.' + c.name

    def load(self, path):
        try:
            with open(path, encoding='utf-8', errors='replace') as f:
                text = f.read()
        except OSError as e:
            raise OmcError('Could not open file %s: %s' % (path, e.strerror))
        try:
            within, classes = self.parse_cached(path, text)
        except ParseError as e:
            raise OmcError('Syntax error in file %s: %s' % (path, e))
        names = set(c.name for c in classes)
        for entry in list(self.files):
            if entry[0] != path and entry[0] != '<interactive>':
                ow, oc = self.parse_cached(*entry)
                if ow == within and oc and set(c.name for c in oc) <= names:
                    self.files.remove(entry)
            elif entry[0] == '<interactive>' and not within:
                # a class the file defines replaces the one made by createModel
                for c in reversed([c for c in self.parse_cached(*entry)[1] if c.name in names]):
                    entry[1] = entry[1][:c.start] + entry[1][c.end:]
        for entry in self.files:
            if entry[0] == path:
                entry[1] = text
                break
        else:
            self.files.append([path, text])
        self.rebuild()
        if os.path.basename(path) == 'package.mo':
            d = os.path.dirname(path)
            for n in sorted(f[:-3] if f.endswith('.mo') else f for f in os.listdir(d) if f != 'package.mo'):
                if os.path.isfile(os.path.join(d, n + '.mo')):
                    self.load(os.path.join(d, n + '.mo'))
                elif os.path.isfile(os.path.join(d, n, 'package.mo')):
                    self.load(os.path.join(d, n, 'package.mo'))

    def path(self, p):
        return os.path.abspath(os.path.join(os.getcwd(), p))

    # ------------------------------------------------------------------ argument helpers
    @staticmethod
    def name_arg(a):
        e = a[1]
        if e[0] in ('ref', 'str'):
            return e[1]
        raise OmcError('a class name was expected, got %s' % a[2])

    @staticmethod
    def str_arg(a):
        e = a[1]
        return e[1] if e[0] in ('str', 'code') else a[2]

    # ------------------------------------------------------------------ basic requests
    def api_getVersion(self, pos, named):
        return '"1.4.3"'

    def api_quit(self, pos, named):
        self.quit = True
        return ''

    def api_getErrorString(self, pos, named):
        s = '\n'.join(self.errors)
        self.errors = []
        return quote(s)

    def api_cd(self, pos, named):
        if pos:
            d = self.path(self.str_arg(pos[0]))
            if not os.path.isdir(d):
                raise OmcError('directory %s does not exist' % d)
            os.chdir(d)
        return quote(os.getcwd())

    def api_clear(self, pos, named):
        self.files, self.roots, self.cache = [], {}, {}
        return 'true'

    def api_loadFile(self, pos, named):
        try:
            self.load(self.path(self.str_arg(pos[0])))
        except OmcError as e:
            self.errors.append('Error: %s' % e)
            return 'false'
        return 'true'

    def api_loadModel(self, pos, named):
        name = self.name_arg(pos[0])
        for lib in os.environ.get('OPENMODELICALIBRARY', '').split(os.pathsep):
            for p in (os.path.join(lib, name, 'package.mo'), os.path.join(lib, name + '.mo')):
                if lib and os.path.isfile(p):
                    self.load(p)
                    return 'true'
        raise OmcError('package %s is in none of the library folders %s'
                       % (name, os.environ.get('OPENMODELICALIBRARY', '')))

    def api_getClassNames(self, pos, named):
        if not pos:
            return '{' + ','.join(self.roots) + '}'
        c = self.get(self.name_arg(pos[0]))
        return '{' + ','.join(c.children or {}) + '}'

    def api_isPackage(self, pos, named):
        c = self.find(self.name_arg(pos[0]))
        return b(c is not None and c.restriction == 'package')

    def api_isConnector(self, pos, named):
        c = self.find(self.name_arg(pos[0]))
        return b(c is not None and c.restriction == 'connector')

    def api_existClass(self, pos, named):
        return b(self.find(self.name_arg(pos[0])) is not None)

    def api_list(self, pos, named):
        c = self.get(self.name_arg(pos[0]))
        return c.text[c.start:c.end]

    # ------------------------------------------------------------------ class information
    def api_getClassInformation(self, pos, named):
        c = self.get(self.name_arg(pos[0]))
        sl, sc = line_col(c.text, c.start)
        el, ec = line_col(c.text, c.end - 1)
        w = 'writable' if os.access(c.path, os.W_OK) or not os.path.exists(c.path) else 'readonly'
        return '{%s,%s,%s,{%s,%s,%s},{"%s",%d,%d,%d,%d}}' % (
            quote(c.restriction), quote(c.comment), quote(c.path), b(c.partial), b(c.final), b(c.encapsulated),
            w, sl, sc, el, ec)

    def api_getSourceFile(self, pos, named):
        return quote(self.get(self.name_arg(pos[0])).path)

    def api_setSourceFile(self, pos, named):
        c = self.get(self.name_arg(pos[0]))
        p = self.path(self.str_arg(pos[1]))
        if c.path == p:
            return 'true'
        if c.parent is not None and c.parent.path == c.path:
            raise OmcError('%s is defined inside %s' % (self.qname(c), self.qname(c.parent)))
        within = 'within %s;\n' % self.qname(c.parent) if c.parent is not None else ''
        body = c.text[c.start:c.end]
        self.set_text(c.path, c.text[:c.start] + c.text[c.end:], drop_empty=True)
        self.files.append([p, within + body + '\n'])
        self.rebuild()
        return 'true'

    def api_getDocumentationAnnotation(self, pos, named):
        c = self.get(self.name_arg(pos[0]))
        doc = annotation_rec(c.ann).get('Documentation')
        if not isinstance(doc, Rec):
            return '{"",""}'
        info, rev = doc.get('info', ''), doc.get('revisions', '')
        return '{%s,%s}' % (quote(info if isinstance(info, str) else ''), quote(rev if isinstance(rev, str) else ''))

    # ------------------------------------------------------------------ components
    def resolve(self, name, scope):
        """Fully qualified name of class `name` seen from class `scope`, or None."""
        if name in BUILTIN:
            return name
        first, rest = (name.split('.', 1) + [''])[:2]
        s = scope
        while s is not None:
            for imp in s.imports:
                if '=' in imp:
                    alias, target = imp.split('=', 1)
                    if alias == first:
                        return self.resolve((target + '.' + rest).strip('.'), None)
                elif imp.endswith('.*'):
                    q = imp[:-2] + '.' + name
                    if self.find(q):
                        return q
                elif imp.split('.')[-1] == first:
                    return self.resolve((imp + '.' + rest).strip('.'), None)
            if s.children and first in s.children:
                q = self.qname(s.children[first]) + ('.' + rest if rest else '')
                return q if self.find(q) else None
            if s.name == first and not rest:
                return self.qname(s)
            s = s.parent
        return name if self.find(name) else None

    def type_of(self, d, c):
        return self.resolve(d.clause.type, c) or d.clause.type

    def api_getComponents(self, pos, named):
        c = self.get(self.name_arg(pos[0]))
        out = []
        for d in c.comps:
            p = d.clause.prefixes
            var = next((v for v in ('constant', 'discrete', 'parameter') if v in p), 'unspecified')
            caus = next((v for v in ('input', 'output') if v in p), 'unspecified')
            io = 'inner' if 'inner' in p else 'outer' if 'outer' in p else 'none'
            dims = (d.clause.dims + d.dims).replace('][', ',')[1:-1]
            out.append('{%s,%s,%s,"%s",%s,%s,%s,%s,"%s","%s","%s",{%s}}' % (
                self.type_of(d, c), d.name, quote(d.comment), 'protected' if d.clause.protected else 'public',
                b('final' in p), b('flow' in p), b('stream' in p), b('replaceable' in p), var, io, caus, dims))
        return '{' + ','.join(out) + '}'

    def component(self, c, name):
        for d in c.comps:
            if d.name == name:
                return d
        raise OmcError('Component %s not found in class %s.' % (name, self.qname(c)))

    @staticmethod
    def modifier_names(mod):
        return '{' + ','.join(a.name for a in (mod.args if mod else []) if a.name) + '}'

    @staticmethod
    def modifier_value(mod, name):
        for a in mod.args if mod else []:
            if a.name == name:
                return re.sub(r"^=\s*", "=", a.vtext)
        return ''

    def api_getComponentModifierNames(self, pos, named):
        return self.modifier_names(self.component(self.get(self.name_arg(pos[0])), self.name_arg(pos[1])).mod)

    def api_getComponentModifierValue(self, pos, named):
        comp, _, mod = self.name_arg(pos[1]).partition('.')
        return self.modifier_value(self.component(self.get(self.name_arg(pos[0])), comp).mod, mod)

    def api_getNthComponentModification(self, pos, named):
        c = self.get(self.name_arg(pos[0]))
        d = c.comps[int(pos[1][1][1]) - 1]
        return '{' + ', '.join(c.text[a.start:a.end] for a in (d.mod.args if d.mod else [])) + '}'

    def api_getParameterValue(self, pos, named):
        c = self.get(self.name_arg(pos[0]))
        name = self.name_arg(pos[1])
        for k in self.inheritance_chain(c):
            for d in k.comps:
                if d.name == name:
                    return d.btext
        raise OmcError('Parameter %s not found in class %s.' % (name, self.qname(c)))

    def inheritance_chain(self, c):
        out = [c]
        for e in c.exts:
            base = self.find(self.resolve(e.name, c) or '')
            if base is not None and base not in out:
                out += self.inheritance_chain(base)
        return out

    def extends_of(self, c, base):
        for e in c.exts:
            if e.name == base or self.resolve(e.name, c) == base:
                return e
        raise OmcError('%s does not extend %s.' % (self.qname(c), base))

    def api_getExtendsModifierNames(self, pos, named):
        return self.modifier_names(self.extends_of(self.get(self.name_arg(pos[0])), self.name_arg(pos[1])).mod)

    def api_getExtendsModifierValue(self, pos, named):
        e = self.extends_of(self.get(self.name_arg(pos[0])), self.name_arg(pos[1]))
        return self.modifier_value(e.mod, self.name_arg(pos[2]))

    def bases(self, c):
        """Qualified names of the base classes (the base of a short class definition counts)."""
        if c.short is not None:
            q = self.resolve(c.short.base, c.parent)
            return [q] if q and q not in BUILTIN else []
        return [self.resolve(e.name, c) or e.name for e in c.exts]

    def api_getInheritanceCount(self, pos, named):
        return str(len(self.bases(self.get(self.name_arg(pos[0])))))

    def api_getNthInheritedClass(self, pos, named):
        return self.bases(self.get(self.name_arg(pos[0])))[int(pos[1][1][1]) - 1]

    def connects(self, c):
        return [e for e in c.eqs if e.kind == 'connect']

    def api_getConnectionCount(self, pos, named):
        return str(len(self.connects(self.get(self.name_arg(pos[0])))))

    def api_getNthConnection(self, pos, named):
        e = self.connects(self.get(self.name_arg(pos[0])))[int(pos[1][1][1]) - 1]
        return '{%s,%s,%s}' % (quote(e.a), quote(e.b), quote(e.comment))

    # ------------------------------------------------------------------ annotations
    @staticmethod
    def extent(r):
        """Extent of the coordinateSystem of layer record r."""
        cs = r.get('coordinateSystem') if isinstance(r, Rec) else None
        ext = cs.get('extent') if isinstance(cs, Rec) else None
        return ext or [[-100.0, -100.0], [100.0, 100.0]]

    def layer(self, c, name):
        ann = annotation_rec(c.ann)
        r = ann.get(name)
        if not isinstance(r, Rec):
            return '{}'
        ext = self.extent(r)
        gr = r.get('graphics')
        out = [g for g in (graphic(x) for x in (gr if isinstance(gr, list) else [])) if g]
        return '{%s,%s,%s,%s,{%s}}' % (num(ext[0][0]), num(ext[0][1]), num(ext[1][0]), num(ext[1][1]), ','.join(out))

    def api_getIconAnnotation(self, pos, named):
        return self.layer(self.get(self.name_arg(pos[0])), 'Icon')

    def api_getDiagramAnnotation(self, pos, named):
        return self.layer(self.get(self.name_arg(pos[0])), 'Diagram')

    def class_size(self, qname):
        k = self.find(qname or '')
        ext = self.extent(annotation_rec(k.ann if k is not None else None).get('Icon'))
        return abs(ext[1][0] - ext[0][0]) or 200.0, abs(ext[1][1] - ext[0][1]) or 200.0

    def api_getNthComponentAnnotation(self, pos, named):
        c = self.get(self.name_arg(pos[0]))
        d = c.comps[int(pos[1][1][1]) - 1]
        pl = annotation_rec(d.ann).get('Placement')
        if not isinstance(pl, Rec):
            return '{}'
        size = self.class_size(self.type_of(d, c))
        t, it = transformation(pl.get('transformation'), size), pl.get('iconTransformation')
        it = transformation(it, size) if isinstance(it, Rec) else t
        return '{%s,%s,%s}' % (b(pl.get('visible', True) is not False), t, it)

    def api_getNthConnectionAnnotation(self, pos, named):
        e = self.connects(self.get(self.name_arg(pos[0])))[int(pos[1][1][1]) - 1]
        line = annotation_rec(e.ann).get('Line')
        return '{%s}' % graphic(line) if isinstance(line, Rec) else '{}'

    # ------------------------------------------------------------------ edits (on the in-memory text)
    def set_text(self, path, text, drop_empty=False):
        try:
            within, classes = self.parse_cached(path, text)
        except ParseError as e:
            raise OmcError('the edit gives invalid Modelica text: %s' % e)
        for entry in self.files:
            if entry[0] == path:
                entry[1] = text
                if drop_empty and not classes:
                    self.files.remove(entry)
        self.rebuild()

    def edit(self, c, s, e, new):
        self.set_text(c.path, c.text[:s] + new + c.text[e:])
        return 'true'

    def long_class(self, name):
        c = self.get(name)
        if c.short is not None:
            raise OmcError('%s is a short class definition and cannot be edited.' % name)
        return c

    def indent(self, c):
        ls = c.text.rfind('\n', 0, c.start) + 1
        ind = c.text[ls:c.start]
        return (ind if not ind.strip() else '') + '  '

    def insert_before(self, c, p, lines):
        """Inserts whole lines (with the class's inner indentation) before offset p."""
        ind, t = self.indent(c), c.text
        ls = t.rfind('\n', 0, p) + 1
        block = ''.join((ind[:-2] if l == 'equation' else ind) + l + '\n' for l in lines)
        if not t[ls:p].strip():
            return self.edit(c, ls, ls, block)
        return self.edit(c, p, p, '\n' + block + ind[:-2])

    def insert_after(self, c, p, line):
        return self.edit(c, p, p, '\n' + self.indent(c) + line)

    def remove(self, c, s, e):
        """Removes [s,e) and the line it leaves empty."""
        t = c.text
        ls = t.rfind('\n', 0, s) + 1
        le = t.find('\n', e)
        le = len(t) if le < 0 else le
        if not t[ls:s].strip() and not t[e:le].strip():
            s, e = ls, min(le + 1, len(t))
        return self.edit(c, s, e, '')

    def set_annotation(self, c, node, item_text, insert_at):
        """Replaces (or adds) the annotation item named like item_text in node's annotation."""
        try:
            new = moparse.parse_expression(item_text)
        except ParseError as e:
            raise OmcError('invalid annotation %s: %s' % (item_text, e))
        name = new[1] if new[0] in ('call', 'ref') else ''
        if node.ann is None:
            return self.edit(c, insert_at, insert_at, ' annotation(%s)' % item_text)
        for a in node.ann.args:
            if a.name == name:
                return self.edit(c, a.start, a.end, item_text)
        p = node.ann.end - 1
        return self.edit(c, p, p, (', ' if node.ann.args else '') + item_text)

    def api_addComponent(self, pos, named):
        name, typ = self.name_arg(pos[0]), self.name_arg(pos[1])
        c = self.long_class(self.name_arg(pos[2]))
        if not re.match(r'^[A-Za-z_]\w*$', name) or name in moparse.KEYWORDS:
            raise OmcError('invalid component name %s' % name)
        if any(d.name == name for d in c.comps) or (c.children and name in c.children):
            raise OmcError('a component or class named %s already exists in %s' % (name, self.qname(c)))
        if self.resolve(typ, c) is None:
            raise OmcError('unknown class %s' % typ)
        ann = named.get('annotate')
        decl = '%s %s%s;' % (typ, name, ' annotation(%s)' % ann[2] if ann else '')
        return self.insert_after(c, c.elem_end, decl)

    def api_deleteComponent(self, pos, named):
        c = self.long_class(self.name_arg(pos[1]))
        d = self.component(c, self.name_arg(pos[0]))
        decls = d.clause.decls
        if len(decls) == 1:
            return self.remove(c, d.clause.start, d.clause.end)
        i = decls.index(d)
        if i > 0:
            return self.edit(c, decls[i - 1].end, d.end, '')
        return self.edit(c, d.start, decls[1].start, '')

    def api_updateComponent(self, pos, named):
        c = self.long_class(self.name_arg(pos[2]))
        d = self.component(c, self.name_arg(pos[0]))
        typ = self.name_arg(pos[1])
        ann = named.get('annotate')
        if ann:
            self.set_annotation(c, d, ann[2], d.end)
        c = self.get(self.qname(c))
        d = self.component(c, d.name)
        if typ != d.clause.type and self.resolve(typ, c) != self.type_of(d, c):
            self.edit(c, d.clause.type_start, d.clause.type_end, typ)
        return 'true'

    def api_renameComponent(self, pos, named):
        c = self.long_class(self.name_arg(pos[0]))
        old, new = self.name_arg(pos[1]), self.name_arg(pos[2])
        self.component(c, old)
        if not re.match(r'^[A-Za-z_]\w*$', new) or any(d.name == new for d in c.comps):
            raise OmcError('invalid or existing component name %s' % new)
        toks = moparse.tokenize(c.text[c.start:c.end])
        text = c.text
        for i in range(len(toks) - 1, 0, -1):
            k, v, s, e = toks[i]
            if k == 'id' and v == old and toks[i - 1][1] != '.':
                text = text[:c.start + s] + new + text[c.start + e:]
        self.set_text(c.path, text)
        return 'true'

    def api_setComponentProperties(self, pos, named):
        c = self.long_class(self.name_arg(pos[0]))
        d = self.component(c, self.name_arg(pos[1]))
        flags = [x[1] for x in pos[2][1][1]]          # final, flow, protected, replaceable
        var = [x[1] for x in pos[3][1][1]]
        io = [x[1] for x in pos[4][1][1]]
        caus = [x[1] for x in pos[5][1][1]]
        pre = [p for p, on in (('final', flags[0]), ('inner', io[0]), ('outer', io[1]), ('replaceable', flags[3]),
                               ('flow', flags[1])) if on]
        pre += [v for v in var + caus if v in ('constant', 'discrete', 'parameter', 'input', 'output')]
        cl = d.clause
        self.edit(c, cl.start, cl.type_start, ''.join(p + ' ' for p in pre))
        if flags[2] != cl.protected:
            c = self.get(self.qname(c))
            cl = self.component(c, d.name).clause
            decl = c.text[cl.start:cl.end]
            self.remove(c, cl.start, cl.end)
            c = self.get(self.qname(c))
            if not flags[2]:
                return self.insert_after(c, c.elem_end, decl)
            if c.prot_pos is not None:
                return self.insert_after(c, c.prot_pos, decl)
            return self.edit(c, c.elem_end, c.elem_end, '\n%sprotected\n%s%s' % (self.indent(c)[:-2], self.indent(c), decl))
        return 'true'

    def api_setComponentComment(self, pos, named):
        c = self.long_class(self.name_arg(pos[0]))
        d = self.component(c, self.name_arg(pos[1]))
        text = quote(self.str_arg(pos[2]))
        if d.cspan:
            return self.edit(c, d.cspan[0], d.cspan[1], text)
        return self.edit(c, d.comment_pos, d.comment_pos, ' ' + text)

    def api_setComponentModifierValue(self, pos, named):
        c = self.long_class(self.name_arg(pos[0]))
        comp, _, mod = self.name_arg(pos[1]).partition('.')
        d = self.component(c, comp)
        val = self.str_arg(pos[2]).strip()
        remove = val.replace(' ', '') in ('()', '')
        args = d.mod.args if d.mod else []
        for i, a in enumerate(args):
            if a.name == mod:
                if not remove:
                    return self.edit(c, a.start, a.end, mod + val)
                if len(args) == 1:
                    return self.edit(c, d.mod.start, d.mod.end, '')
                return self.edit(c, args[i - 1].end if i else a.start, a.end if i else args[1].start, '')
        if remove:
            return 'true'
        if d.mod is None:
            return self.edit(c, d.mod_end, d.mod_end, '(%s%s)' % (mod, val))
        p = d.mod.end - 1
        return self.edit(c, p, p, '%s%s%s' % (', ' if args else '', mod, val))

    def find_connect(self, c, a, bb):
        for e in self.connects(c):
            if (e.a, e.b) in ((a, bb), (bb, a)):
                return e
        raise OmcError('connect(%s, %s) not found in %s.' % (a, bb, self.qname(c)))

    def api_addConnection(self, pos, named):
        a, bb = self.name_arg(pos[0]), self.name_arg(pos[1])
        c = self.long_class(self.name_arg(pos[2]))
        ann = named.get('annotate')
        eq = 'connect(%s, %s)%s;' % (a, bb, ' annotation(%s)' % ann[2] if ann else '')
        if c.eq_sections:
            return self.insert_after(c, c.eq_sections[-1][1], eq)
        p = c.end_pos
        for s, e in c.ann_spans:
            if s > c.elem_end:
                p = min(p, s)
        return self.insert_before(c, p, ['equation', eq])

    def api_deleteConnection(self, pos, named):
        c = self.long_class(self.name_arg(pos[2]))
        e = self.find_connect(c, self.name_arg(pos[0]), self.name_arg(pos[1]))
        return self.remove(c, e.start, e.end)

    def api_updateConnection(self, pos, named):
        c = self.long_class(self.name_arg(pos[2]))
        e = self.find_connect(c, self.name_arg(pos[0]), self.name_arg(pos[1]))
        ann = named.get('annotate')
        return self.set_annotation(c, e, ann[2], e.end - 1) if ann else 'true'

    def api_addClassAnnotation(self, pos, named):
        c = self.long_class(self.name_arg(pos[0]))
        ann = named['annotate'][2]
        if c.ann is None:
            return self.insert_before(c, c.end_pos, ['annotation(%s);' % ann])
        return self.set_annotation(c, c, ann, None)

    def api_createModel(self, pos, named):
        name = self.name_arg(pos[0])
        if name in self.roots:
            raise OmcError('class %s already exists' % name)
        for entry in self.files:
            if entry[0] == '<interactive>':
                return self.set_text('<interactive>', entry[1] + 'model %s\nend %s;\n' % (name, name)) or 'true'
        self.files.append(['<interactive>', 'model %s\nend %s;\n' % (name, name)])
        self.rebuild()
        return 'true'

    def api_newModel(self, pos, named):
        name = self.name_arg(pos[0])
        within = self.name_arg(pos[1])
        c = self.long_class(within)
        if c.children and name in c.children:
            raise OmcError('class %s already exists in %s' % (name, within))
        ind = self.indent(c)
        return self.insert_after(c, c.elem_end, 'model %s\n%send %s;' % (name, ind, name))

    def api_deleteClass(self, pos, named):
        c = self.get(self.name_arg(pos[0]))
        if c.parent is not None and c.parent.path == c.path:
            return self.remove(c, c.start, c.end)
        t = c.text[:c.start] + c.text[c.end:]
        self.set_text(c.path, t, drop_empty=True)
        return 'true'

    def api_save(self, pos, named):
        c = self.get(self.name_arg(pos[0]))
        if c.path == '<interactive>':
            raise OmcError('class %s has no source file' % self.qname(c))
        chain = [c]
        while chain[0].parent is not None and chain[0].parent.path == c.path:
            chain.insert(0, chain[0].parent)
        body = c.text[c.start:c.end]
        try:
            with open(c.path, encoding='utf-8') as f:
                disk = f.read()
        except OSError:
            disk = ''
        try:
            within, classes = moparse.parse(disk)
        except ParseError:
            classes = []
        k = None
        for i, n in enumerate(chain):
            k = next((x for x in (classes if i == 0 else k.classes) if x.name == n.name), None)
            if k is None:
                break
        if k is not None:
            disk = disk[:k.start] + body + disk[k.end:]
        elif len(chain) == 1:
            within = 'within %s;\n' % self.qname(c.parent) if c.parent is not None and not disk.strip() else ''
            disk = (disk.rstrip() + '\n\n' if disk.strip() else within) + body + '\n'
        else:
            raise OmcError('class %s not found in %s' % (self.qname(chain[0]), c.path))
        with open(c.path, 'w', encoding='utf-8') as f:
            f.write(disk)
        return 'true'

    # ------------------------------------------------------------------ check, dump, build
    def api_checkModel(self, pos, named):
        ok, msg = omcsim.check(self, self.name_arg(pos[0]))
        if not ok:
            raise OmcError(msg)
        return quote(msg)

    def api_dumpXMLDAE(self, pos, named):
        name = self.name_arg(pos[0])
        path = os.path.join(os.getcwd(), name + '.xml')
        try:
            omcsim.dump_xml(self, name, path)
        except omcsim.FlatError as e:
            raise OmcError(str(e))
        return quote(path)

    def api_buildModel(self, pos, named):
        name = self.name_arg(pos[0])
        opts = dict((k, self.str_arg(a)) for k, a in named.items())
        try:
            omcsim.build(self, name, opts, os.getcwd())
        except omcsim.FlatError as e:
            raise OmcError(str(e))
        return '{%s,%s}' % (quote(name), quote(name + '_init.txt'))


# ---------------------------------------------------------------------- annotation records
class Rec:
    """A record value of an annotation: name and ordered (name or None, value) items."""
    def __init__(self, name, items):
        self.name, self.items = name, items

    def get(self, key, default=None):
        for k, v in self.items:
            if k == key:
                return v
        return default

    def field(self, key, index, default=None):
        v = self.get(key)
        if v is not None:
            return v
        positional = [v for k, v in self.items if k is None]
        return positional[index] if index < len(positional) else default


class Enum(str):
    pass


def value(e):
    k = e[0]
    if k in ('num', 'str', 'bool'):
        return e[1]
    if k == 'un' and e[1] == '-':
        v = value(e[2])
        return -v if isinstance(v, float) else None
    if k == 'arr':
        return [value(x) for x in e[1]]
    if k == 'ref':
        return Enum(e[1])
    if k == 'call':
        return Rec(e[1], [(None, value(x)) for x in e[2]] + [(n, value(x)) for n, x in e[3]])
    return None


def annotation_rec(mod):
    return Rec('annotation', mod_items(mod))


def mod_items(mod):
    items = []
    for a in mod.args if mod else []:
        if a.value is not None:
            items.append((a.name, value(a.value)))
        elif a.mod is not None:
            items.append((a.name, Rec(a.name, mod_items(a.mod))))
    return items


def color(v, default):
    if isinstance(v, list) and len(v) >= 3:
        return '{%d,%d,%d}' % tuple(int(round(x)) for x in v[:3])
    return default


def enum(v, kind, default):
    return kind + '.' + (v.split('.')[-1] if isinstance(v, Enum) else default)


def fnum(v, default):
    return num(v) if isinstance(v, float) else num(default)


def points(v, origin, rotation):
    import math
    out = []
    a = math.radians(rotation)
    for p in v if isinstance(v, list) else []:
        if isinstance(p, list) and len(p) >= 2 and all(isinstance(x, float) for x in p[:2]):
            x, y = p[0] * math.cos(a) - p[1] * math.sin(a), p[0] * math.sin(a) + p[1] * math.cos(a)
            out.append('{%s,%s}' % (num(round(x + origin[0], 6)), num(round(y + origin[1], 6))))
    return '{' + ','.join(out) + '}'


def graphic(r):
    """One graphic record in the positional form of omc 1.4 (defaults filled), or None."""
    if not isinstance(r, Rec) or r.name not in ('Rectangle', 'Ellipse', 'Text', 'Line', 'Polygon'):
        return None
    vis = b(r.field('visible', 0, True) is not False)
    origin = r.get('origin') if isinstance(r.get('origin'), list) else [0.0, 0.0]
    rot = r.get('rotation') if isinstance(r.get('rotation'), float) else 0.0
    pat = enum(r.field('pattern', 3), 'LinePattern', 'Solid')
    fpat = enum(r.field('fillPattern', 4), 'FillPattern', 'None')
    thick = fnum(r.field('lineThickness', 5), 0.25)
    smooth = r.field('smooth', 7)
    smooth = b(smooth is True or (isinstance(smooth, Enum) and smooth.endswith('Bezier')))
    if r.name == 'Line':
        pts = points(r.field('points', 1), origin, rot)
        col = color(r.field('color', 2), '{0,0,0}')
        arrow = r.field('arrow', 5)
        arrows = [enum(x, 'Arrow', 'None') for x in arrow] if isinstance(arrow, list) and len(arrow) == 2 else \
            ['Arrow.None', 'Arrow.None']
        return 'Line(%s,%s,%s,%s,%s,{%s},%s,%s)' % (
            vis, pts, col, pat, fnum(r.field('thickness', 4), 0.25), ','.join(arrows), fnum(r.field('arrowSize', 6), 3),
            smooth)
    line = color(r.field('lineColor', 1), '{0,0,0}')
    fill = color(r.field('fillColor', 2), '{0,0,0}')
    head = '%s,%s,%s,%s,%s,%s' % (vis, line, fill, pat, fpat, thick)
    if r.name == 'Polygon':
        return 'Polygon(%s,%s,%s)' % (head, points(r.field('points', 6), origin, rot), smooth)
    ext = points(r.field('extent', 7 if r.name == 'Rectangle' else 6), origin, rot)
    if ext.count('{') != 3:
        ext = '{{-100.0,-100.0},{100.0,100.0}}'
    if r.name == 'Rectangle':
        return 'Rectangle(%s,%s,%s,%s)' % (head, enum(r.field('borderPattern', 6), 'BorderPattern', 'None'), ext,
                                           fnum(r.field('radius', 8), 0))
    if r.name == 'Ellipse':
        return 'Ellipse(%s,%s)' % (head, ext)
    tc = r.get('textColor')
    if tc is not None:
        head = '%s,%s,%s,%s,%s,%s' % (vis, color(tc, '{0,0,0}'), fill, pat, fpat, thick)
    text = r.field('textString', 7, '')
    font = r.field('fontName', 9, '')
    style = r.field('textStyle', 10)
    styles = ''.join(',' + enum(x, 'TextStyle', 'Bold') for x in style) if isinstance(style, list) else ''
    return 'Text(%s,%s,%s,%s,%s%s)' % (head, ext, quote(text if isinstance(text, str) else ''),
                                       fnum(r.field('fontSize', 8), 0), quote(font if isinstance(font, str) else ''),
                                       styles)


def transformation(t, size):
    """x,y,scale,aspectRatio,flipHorizontal,flipVertical,rotation of a placement record."""
    if not isinstance(t, Rec):
        return '0.0,0.0,1.0,1.0,false,false,0.0'
    rot = t.get('rotation', 0.0)
    ext = t.get('extent')
    if isinstance(ext, list) and len(ext) == 2:
        origin = t.get('origin') if isinstance(t.get('origin'), list) else [0.0, 0.0]
        (x1, y1), (x2, y2) = ext[0][:2], ext[1][:2]
        w, h = abs(x2 - x1), abs(y2 - y1)
        scale = w / size[0]
        aspect = (h / size[1]) / scale if scale else 1.0
        return '%s,%s,%s,%s,%s,%s,%s' % (num(origin[0] + (x1 + x2) / 2), num(origin[1] + (y1 + y2) / 2),
                                         num(round(scale, 6)), num(round(aspect, 6)), b(y2 < y1), b(x2 < x1),
                                         num(rot))
    return '%s,%s,%s,%s,%s,%s,%s' % (fnum(t.get('x'), 0), fnum(t.get('y'), 0), fnum(t.get('scale'), 1),
                                     fnum(t.get('aspectRatio'), 1), b(t.get('flipHorizontal') is True),
                                     b(t.get('flipVertical') is True), fnum(rot, 0))
