#!/usr/bin/perl
# Copies each AAR's res/ into a form Debian's aapt (v1) reads: <id> tags become items, macros are expanded,
# resources needing a newer framework than aapt's (v31+) are dropped, repeated attrs in a styleable are kept once.
use strict; use File::Find; use File::Path qw(make_path); use File::Basename;
my ($src, $dst) = @ARGV;
my %macro;
find(sub { return unless /\.xml$/ && $File::Find::dir =~ m{/values[^/]*$};
    open my $f, '<', $_ or die; local $/; my $t = <$f>;
    $macro{$1} = $2 while $t =~ m{<macro name="([^"]+)">\s*([^<]*?)\s*</macro>}g; }, $src);
find(sub { return unless -f $_; my $rel = substr($File::Find::name, length $src);
    return if $rel =~ m{/[a-z]+-[^/]*v(3[1-9]|[4-9]\d)[^/]*/};
    my $out = "$dst$rel"; make_path(dirname $out);
    if (!/\.xml$/) { system('cp', $_, $out); return; }
    open my $f, '<', $_ or die; local $/; my $t = <$f>;
    $t =~ s{<macro name="[^"]+">[^<]*</macro>}{}g;
    1 while $t =~ s{\@macro/([\w.]+)}{$macro{$1}}g;
    $t =~ s{<id name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
    $t =~ s{\s*<attr name="android:lStar"\s*/>}{}g;
    $t =~ s{<attr format="[^"]*" name="android:}{<attr name="android:}g;
    $t =~ s{<dimen name="([^"]+)">([^<]*%)</dimen>}{<item name="$1" type="dimen">$2</item>}g;
    $t =~ s{"\@id/}{"\@+id/}g;
    $t =~ s{(<declare-styleable[^>]*>)(.*?)(</declare-styleable>)}{ my ($o, $b, $c) = ($1, $2, $3); my %s; $b =~ s{(<attr [^>]*?name="([^"]+)"(?:[^>]*?/>|.*?</attr>))}{ $s{$2}++ ? "" : $1 }gse; "$o$b$c" }gse;
    open my $o, '>', $out or die; print $o $t; }, $src);
