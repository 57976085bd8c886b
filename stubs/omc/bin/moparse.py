# Stand-in for the omc compiler used by the IDE's OMCProxy: parser of the Modelica subset (with source positions).
import re

KEYWORDS = {'within', 'encapsulated', 'partial', 'final', 'class', 'model', 'record', 'block', 'connector', 'type',
            'package', 'function', 'expandable', 'operator', 'end', 'extends', 'import', 'public', 'protected',
            'equation', 'algorithm', 'initial', 'annotation', 'flow', 'stream', 'discrete', 'parameter', 'constant',
            'input', 'output', 'inner', 'outer', 'replaceable', 'redeclare', 'each', 'connect', 'if', 'then', 'else',
            'elseif', 'for', 'loop', 'in', 'when', 'elsewhen', 'while', 'and', 'or', 'not', 'true', 'false',
            'external', 'constrainedby', 'enumeration', 'der'}
RESTRICTIONS = ('class', 'model', 'record', 'block', 'connector', 'type', 'package', 'function')
TOKEN = re.compile(r'''(?P<ws>\s+|//[^\n]*|/\*.*?\*/)|(?P<num>\d+\.?\d*(?:[eE][+-]?\d+)?|\.\d+(?:[eE][+-]?\d+)?)
    |(?P<id>[A-Za-z_][A-Za-z_0-9]*|'(?:[^'\\]|\\.)+')|(?P<str>"(?:[^"\\]|\\.)*")
    |(?P<op>:=|==|<=|>=|<>|\.\+|\.-|\.\*|\./|\.\^|[-+*/^(){}\[\],;=<>.:$])''', re.S | re.X)


class ParseError(Exception):
    pass


def tokenize(text):
    toks, i, n = [], 0, len(text)
    while i < n:
        m = TOKEN.match(text, i)
        if not m:
            raise ParseError('Lexical error at "%s"' % text[i:i + 10])
        k = m.lastgroup
        if k != 'ws':
            toks.append((k, m.group(), m.start(), m.end()))
        i = m.end()
    toks.append(('eof', '', n, n))
    return toks


class Node:
    def __init__(self, **kw):
        self.__dict__.update(kw)


def line_col(text, pos):
    """1-based line and column of offset pos."""
    line = text.count('\n', 0, pos) + 1
    return line, pos - (text.rfind('\n', 0, pos) + 1) + 1


class Parser:
    def __init__(self, text):
        self.text = text
        self.toks = tokenize(text)
        self.i = 0

    # ---- token helpers
    def peek(self, k=0):
        return self.toks[min(self.i + k, len(self.toks) - 1)]

    def val(self, k=0):
        return self.peek(k)[1]

    def next(self):
        t = self.toks[self.i]
        self.i = min(self.i + 1, len(self.toks) - 1)
        return t

    def accept(self, v):
        if self.val() == v and self.peek()[0] in ('id', 'op'):
            return self.next()
        return None

    def expect(self, v):
        t = self.accept(v)
        if not t:
            self.error('"%s" expected' % v)
        return t

    def error(self, msg):
        t = self.peek()
        line, col = line_col(self.text, t[2])
        raise ParseError('[%d:%d] %s, found "%s"' % (line, col, msg, t[1] or 'end of file'))

    def ident(self):
        t = self.peek()
        if t[0] != 'id' or t[1] in KEYWORDS:
            self.error('identifier expected')
        return self.next()[1]

    def pos(self):
        return self.peek()[2]

    def last_end(self):
        return self.toks[self.i - 1][3]

    def name(self):
        n = self.ident()
        while self.val() == '.' and self.peek(1)[0] == 'id':
            self.next()
            n += '.' + self.ident()
        return n

    # ---- stored definition
    def stored_definition(self):
        within = ''
        if self.accept('within'):
            if self.val() != ';':
                within = self.name()
            self.expect(';')
        classes = []
        while self.peek()[0] != 'eof':
            final = bool(self.accept('final'))
            c = self.class_definition(self.pos())
            c.final = c.final or final
            self.expect(';')
            c.end = self.last_end()
            classes.append(c)
        return within, classes

    def class_definition(self, start):
        c = Node(start=start, encapsulated=False, partial=False, final=False, comment='', comps=[], ann_spans=[],
                 exts=[], classes=[], eqs=[], ieqs=[], unsupported=[], ann=None, short=None, eq_sections=[],
                 prot_pos=None, children=None, parent=None, imports=[])
        while self.val() in ('encapsulated', 'partial'):
            setattr(c, self.next()[1], True)
        self.accept('expandable')
        if self.val() in ('operator',) and self.val(1) in ('function', 'record'):
            self.next()
        if self.val() not in RESTRICTIONS:
            self.error('class definition expected')
        c.restriction = self.next()[1]
        c.name = self.ident()
        if self.accept('='):
            self.short_class(c)
            return c
        if self.peek()[0] == 'str':
            c.comment = self.string()
        c.elem_end = self.last_end()     # where a new element goes: after the last public element
        self.composition(c)
        self.expect('end')
        end_name = self.ident()
        if end_name != c.name:
            self.error('"end %s" expected' % c.name)
        return c

    def string(self):
        s = unquote(self.next()[1])
        while self.val() == '+' and self.peek(1)[0] == 'str':
            self.next()
            s += unquote(self.next()[1])
        return s

    def short_class(self, c):
        prefixes = []
        if self.val() == 'enumeration':
            self.next()
            self.skip_balanced()
            c.short = Node(base='enumeration', prefixes=[], mod=None, dims='')
        else:
            while self.val() in ('input', 'output', 'flow', 'stream', 'discrete', 'parameter', 'constant'):
                prefixes.append(self.next()[1])
            base = self.name()
            dims = self.subscripts_text()
            mod = self.class_modification() if self.val() == '(' else None
            c.short = Node(base=base, prefixes=prefixes, mod=mod, dims=dims)
        self.comment(c)

    def skip_balanced(self):
        start = self.pos()
        depth = 0
        while True:
            t = self.next()
            if t[0] == 'eof':
                self.error('unbalanced parentheses')
            if t[1] in ('(', '{', '['):
                depth += 1
            elif t[1] in (')', '}', ']'):
                depth -= 1
                if depth == 0:
                    return self.text[start:t[3]]

    def subscripts_text(self):
        if self.val() != '[':
            return ''
        return self.skip_balanced()

    def comment(self, node):
        node.cspan = None
        node.comment = ''
        if self.peek()[0] == 'str':
            s = self.pos()
            node.comment = self.string()
            node.cspan = (s, self.last_end())
        node.ann = None
        if self.accept('annotation'):
            node.ann = self.class_modification()

    def composition(self, c):
        section = 'public'
        while True:
            v, kind = self.val(), self.peek()[0]
            if kind == 'eof':
                self.error('"end %s" expected' % c.name)
            if v == 'end' and kind == 'id':
                c.end_pos = self.pos()
                return
            if v in ('public', 'protected'):
                self.next()
                section = v
                if v == 'protected' and c.prot_pos is None:
                    c.prot_pos = self.last_end()
            elif v == 'initial' and self.val(1) in ('equation', 'algorithm'):
                self.next()
                if self.next()[1] == 'equation':
                    section = 'initial equation'
                else:
                    section = 'algorithm'
                    c.unsupported.append('initial algorithm')
            elif v == 'equation':
                self.next()
                section = 'equation'
                c.eq_sections.append([self.last_end(), self.last_end()])
            elif v == 'algorithm':
                self.next()
                section = 'algorithm'
                c.unsupported.append('algorithm sections')
            elif v == 'external':
                c.unsupported.append('external functions')
                self.skip_statement()
            elif v == 'annotation':
                s = self.pos()
                self.next()
                mod = self.class_modification()
                self.expect(';')
                c.ann = merge_mods(c.ann, mod)
                c.ann_spans.append((s, self.last_end()))
            elif section in ('public', 'protected'):
                self.element(c, section == 'protected')
                if section == 'public' and not c.eq_sections and c.prot_pos is None:
                    c.elem_end = self.last_end()
            elif section == 'equation':
                c.eqs.append(self.equation(c))
                c.eq_sections[-1][1] = self.last_end()
            elif section == 'initial equation':
                c.ieqs.append(self.equation(c))
            else:
                self.skip_statement()

    def skip_statement(self):
        """Skips one statement or equation (nested if/for/while/when blocks included) up to its ';'."""
        depth, prev = 0, ';'
        while True:
            t = self.next()
            if t[0] == 'eof':
                self.error('unexpected end of file')
            if t[1] in ('if', 'for', 'while', 'when') and prev in (';', 'then', 'else', 'loop'):
                depth += 1
            elif t[1] == 'end' and self.val() in ('if', 'for', 'while', 'when'):
                depth -= 1
                self.next()
            elif t[1] == ';' and depth <= 0:
                return
            prev = t[1]

    def element(self, c, protected):
        start = self.pos()
        if self.accept('import'):
            s = self.pos()
            self.skip_statement()
            c.imports.append(re.sub(r'\s+', '', self.text[s:self.last_end() - 1]))
            return
        if self.accept('extends'):
            e = Node(start=start, name=self.name(), protected=protected)
            e.mod = self.class_modification() if self.val() == '(' else None
            e.ann = None
            if self.val() == 'annotation':
                self.next()
                e.ann = self.class_modification()
            self.expect(';')
            e.end = self.last_end()
            c.exts.append(e)
            return
        prefixes = []
        while self.val() in ('redeclare', 'final', 'inner', 'outer', 'replaceable'):
            prefixes.append(self.next()[1])
        if self.val() in RESTRICTIONS or self.val() in ('encapsulated', 'partial', 'expandable', 'operator'):
            k = self.class_definition(start)
            k.final = 'final' in prefixes
            self.constraining_clause()
            self.expect(';')
            k.end = self.last_end()
            k.protected = protected
            c.classes.append(k)
            return
        if 'redeclare' in prefixes:
            self.error('redeclare is not supported')
        while self.val() in ('flow', 'stream', 'discrete', 'parameter', 'constant', 'input', 'output'):
            prefixes.append(self.next()[1])
        clause = Node(start=start, prefixes=prefixes, protected=protected, type_start=self.pos())
        clause.type = self.name()
        clause.type_end = self.last_end()
        clause.dims = self.subscripts_text()
        clause.decls = []
        while True:
            d = Node(start=self.pos(), clause=clause)
            d.name = self.ident()
            d.dims = self.subscripts_text()
            d.mod = self.class_modification() if self.val() == '(' else None
            d.mod_end = self.last_end()
            d.binding, d.btext = None, ''
            if self.val() in ('=', ':='):
                self.next()
                s = self.pos()
                d.binding = self.expression()
                d.btext = self.text[s:self.last_end()]
            if self.accept('if'):
                self.expression()
            d.comment_pos = self.last_end()
            self.comment(d)
            d.end = self.last_end()
            clause.decls.append(d)
            c.comps.append(d)
            if not self.accept(','):
                break
        self.constraining_clause()
        self.expect(';')
        clause.end = self.last_end()

    def constraining_clause(self):
        if self.accept('constrainedby'):
            self.name()
            if self.val() == '(':
                self.class_modification()

    def equation(self, c):
        start = self.pos()
        if self.val() == 'connect' and self.val(1) == '(':
            self.next()
            self.next()
            a = self.component_ref_text()
            self.expect(',')
            b = self.component_ref_text()
            self.expect(')')
            e = Node(kind='connect', a=a, b=b, start=start)
        elif self.val() in ('if', 'for', 'when'):
            c.unsupported.append('"%s" equations' % self.val())
            self.skip_statement()
            return Node(kind='skip', start=start, end=self.last_end())
        else:
            lhs = self.expression()
            if self.accept('='):
                e = Node(kind='eq', lhs=lhs, rhs=self.expression(), start=start)
            else:
                e = Node(kind='call', lhs=lhs, start=start)
                c.unsupported.append('function call equations')
        e.comment_pos = self.last_end()
        self.comment(e)
        self.expect(';')
        e.end = self.last_end()
        return e

    def component_ref_text(self):
        s = self.pos()
        self.ident()
        self.subscripts_text()
        while self.val() == '.':
            self.next()
            self.ident()
            self.subscripts_text()
        return re.sub(r'\s+', '', self.text[s:self.last_end()])

    # ---- modifications
    def class_modification(self):
        s = self.pos()
        self.expect('(')
        args = []
        if self.val() != ')':
            while True:
                args.append(self.argument())
                if not self.accept(','):
                    break
        self.expect(')')
        return Node(args=args, start=s, end=self.last_end())

    def argument(self):
        s = self.pos()
        while self.val() in ('each', 'final'):
            self.next()
        if self.val() in ('redeclare', 'replaceable'):
            depth = 0
            while not (depth == 0 and self.val() in (',', ')')):
                t = self.next()
                if t[1] in ('(', '{', '['):
                    depth += 1
                elif t[1] in (')', '}', ']'):
                    depth -= 1
            return Node(name='', mod=None, value=None, vtext='', start=s, end=self.last_end())
        name = self.name()
        vs = self.pos()
        mod = self.class_modification() if self.val() == '(' else None
        value = None
        if self.val() in ('=', ':='):
            self.next()
            value = self.expression()
        if self.peek()[0] == 'str':   # description string of a modification
            self.string()
        return Node(name=name, mod=mod, value=value, vtext=self.text[vs:self.last_end()].strip(), start=s,
                    end=self.last_end())

    # ---- expressions: tuples ('num',v) ('str',s) ('bool',b) ('ref',name) ('call',name,args,named)
    # ('arr',items) ('mat',rows) ('bin',op,a,b) ('un',op,a) ('if',c,a,b) ('code', text)
    def expression(self):
        if self.accept('if'):
            return self.if_rest()
        return self.simple_expression()

    def if_rest(self):
        c = self.expression()
        self.expect('then')
        a = self.expression()
        if self.accept('elseif'):
            return ('if', c, a, self.if_rest())
        self.expect('else')
        return ('if', c, a, self.expression())

    def simple_expression(self):
        e = self.logical('or')
        if self.val() == ':':
            self.next()
            e2 = self.logical('or')
            if self.accept(':'):
                e2 = ('range', e2, self.logical('or'))
            e = ('range', e, e2)
        return e

    def logical(self, op):
        sub = self.logical_and if op == 'or' else self.logical_not
        e = sub()
        while self.val() == op and self.peek()[0] == 'id':
            self.next()
            e = ('bin', op, e, sub())
        return e

    def logical_and(self):
        return self.logical('and')

    def logical_not(self):
        if self.accept('not'):
            return ('un', 'not', self.relation())
        return self.relation()

    def relation(self):
        e = self.arith()
        if self.val() in ('<', '<=', '>', '>=', '==', '<>') and self.peek()[0] == 'op':
            op = self.next()[1]
            e = ('bin', op, e, self.arith())
        return e

    def arith(self):
        sign = self.next()[1] if self.val() in ('+', '-', '.+', '.-') and self.peek()[0] == 'op' else '+'
        e = self.term()
        return self.binary(('un', '-', e) if sign.lstrip('.') == '-' else e, ('+', '-', '.+', '.-'), self.term)

    def term(self):
        return self.binary(self.factor(), ('*', '/', '.*', './'), self.factor)

    def binary(self, e, ops, operand):
        """e followed by left-associative operators ops and their operands."""
        while self.val() in ops and self.peek()[0] == 'op':
            op = self.next()[1].lstrip('.')
            e = ('bin', op, e, operand())
        return e

    def factor(self):
        e = self.primary()
        if self.val() in ('^', '.^') and self.peek()[0] == 'op':
            self.next()
            e = ('bin', '^', e, self.primary())
        return e

    def primary(self):
        k, v, s, _ = self.peek()
        if k == 'num':
            self.next()
            return ('num', float(v))
        if k == 'str':
            return ('str', self.string())
        if v in ('true', 'false') and k == 'id':
            self.next()
            return ('bool', v == 'true')
        if v == '(' and k == 'op':
            self.next()
            e = self.expression()
            while self.accept(','):
                self.expression()
            self.expect(')')
            return e
        if v == '{' and k == 'op':
            self.next()
            items = []
            if self.val() != '}':
                items.append(self.expression())
                while self.accept(','):
                    items.append(self.expression())
            self.expect('}')
            return ('arr', items)
        if v == '[' and k == 'op':
            self.next()
            rows, row = [], [self.expression()]
            while True:
                if self.accept(','):
                    row.append(self.expression())
                elif self.accept(';'):
                    rows.append(row)
                    row = [self.expression()]
                else:
                    break
            rows.append(row)
            self.expect(']')
            return ('mat', rows)
        if v == '$' and k == 'op' and self.val(1) == 'Code':
            self.next()
            self.next()
            text = self.skip_balanced()
            return ('code', text[1:-1].strip())
        if k == 'id' and (v not in KEYWORDS or v in ('der', 'initial')):
            s = self.pos()
            self.next()
            self.subscripts_text()
            while self.val() == '.' and self.peek(1)[0] == 'id':
                self.next()
                self.next()
                self.subscripts_text()
            name = re.sub(r'\s+', '', self.text[s:self.last_end()])
            if self.val() == '(':
                self.next()
                args, named = [], []
                if self.val() != ')':
                    while True:
                        if self.peek()[0] == 'id' and self.val(1) == '=' and self.peek(1)[0] == 'op':
                            n = self.ident()
                            self.next()
                            named.append((n, self.expression()))
                        else:
                            args.append(self.expression())
                            if self.accept('for'):     # array comprehension: not supported
                                self.error('reductions are not supported')
                        if not self.accept(','):
                            break
                self.expect(')')
                return ('call', name, args, named)
            return ('ref', name)
        self.error('expression expected')


def unquote(s):
    s = s[1:-1] if len(s) >= 2 and s[0] == '"' else s
    return re.sub(r'\\(.)', lambda m: {'n': '\n', 't': '\t'}.get(m.group(1), m.group(1)), s)


def quote(s):
    return '"' + s.replace('\\', '\\\\').replace('"', '\\"') + '"'


def merge_mods(a, b):
    if a is None:
        return b
    return Node(args=a.args + b.args, start=a.start, end=b.end)


def parse(text):
    """Returns (within, [class nodes]) or raises ParseError."""
    return Parser(text).stored_definition()


def parse_expression(text):
    p = Parser(text)
    e = p.expression()
    if p.peek()[0] != 'eof':
        p.error('end of expression expected')
    return e


def parse_call(text):
    """A request: name(args). Returns (name, [(argname or None, expr, text)])."""
    p = Parser(text)
    name = p.name()
    args = []
    if p.accept('('):
        if p.val() != ')':
            while True:
                argname = None
                if p.peek()[0] == 'id' and p.val(1) == '=' and p.peek(1)[0] == 'op':
                    argname = p.ident()
                    p.next()
                s = p.pos()
                e = p.expression()
                args.append((argname, e, text[s:p.last_end()]))
                if not p.accept(','):
                    break
        p.expect(')')
    p.accept(';')
    if p.peek()[0] != 'eof':
        p.error('end of expression expected')
    return name, args
